/*
 * Checks the history tab and the History screen: rows are saved through MainActivity.AddData, then
 * the tab's four text slots, newest icon, button and empty-state message are read back, and the
 * button's intent is started as a History activity. Native graphics mode gives decoded drawables
 * real pixels, so icons can be compared by colour.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.HistoryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest extends AppCase {
    /**
     * The tab's text views, from newest to oldest, in the order assertSlots checks them.
     */
    private static final int[] SLOTS = {R.id.txt, R.id.txt1, R.id.txt2, R.id.txt3};

    @Test
    public void theTabShowsTheNewestFourRowsAndARefreshShowsRowsSavedSince() throws Exception {
        MainActivity main = main();
        save(main, R.drawable.wi, "one", "two", "three", "four");
        save(main, R.drawable.yo, "five");
        View tab = historyTab(main);
        assertSlots(tab, "five", "four", "three", "two");
        ImageView newest = tab.findViewById(R.id.img);
        assertEquals(View.VISIBLE, newest.getVisibility());
        // Matching the top-left pixel of the shown bitmap against the decoded yo drawable proves
        // the newest row's icon is shown, not the wi of the older rows.
        assertEquals(colour(main, R.drawable.yo), ((BitmapDrawable) newest.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn).getVisibility());

        save(main, R.drawable.wi, "six");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, running a refresh without a swipe; six, saved after the tab loaded,
        // must then lead.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.swiperefresh))).onRefresh();
        assertSlots(tab, "six", "five", "four", "three");
    }

    @Test
    public void theButtonOpensHistoryWithEveryRowNewestFirst() {
        MainActivity main = main();
        save(main, R.drawable.wi, "one", "two", "three", "four", "five");
        historyTab(main).findViewById(R.id.btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(History.class, intent).setup().get().findViewById(R.id.list_item);
        assertEquals(5, list.getAdapter().getCount());
        // All five rows are listed, unlike the tab's four; newest first puts five at 0 and one at
        // 4.
        assertEquals("five", ((Contact) list.getAdapter().getItem(0)).getFName());
        assertEquals("one", ((Contact) list.getAdapter().getItem(4)).getFName());
    }

    @Test
    public void withNoRowsTheTabShowsTheMessage() {
        View tab = historyTab(main());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.message).getVisibility());
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.btn).getVisibility());
    }

    private static void save(MainActivity main, int icon, String... texts) {
        for (String text : texts) {
            // Each text becomes its own row with the decoded icon and tag d, saved in argument
            // order, so the last text is the newest row.
            main.AddData(text, BitmapFactory.decodeResource(main.getResources(), icon), "d");
        }
    }

    private static int colour(MainActivity main, int icon) {
        return BitmapFactory.decodeResource(main.getResources(), icon).getPixel(0, 0);
    }

    private static void assertSlots(View tab, String... texts) {
        for (int i = 0; i < SLOTS.length; i++) {
            assertEquals(texts[i], ((TextView) tab.findViewById(SLOTS[i])).getText().toString());
        }
    }

    private static View historyTab(MainActivity main) {
        return tab(main, 3, HistoryFragment.class);
    }
}
