/*
 * Checks the main screen's two feed tabs against the services AppCase starts: each of the first
 * two tests selects a tab, reads the SuggestModel rows of its list and taps one to check the page
 * it opens. The last test points both feed addresses at a port where nothing answers.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.widget.ListView;

import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.NewsFragment;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.YouTubeTrendFragment;
import com.galbenex.siriapple.siriassistantvocale.model.SuggestModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FeedsTest extends AppCase {

    @Test
    @Config(qualifiers = "fr-rFR")
    public void theYouTubeTabListsTheTrendingVideosOfTheLocalesCountry() {
        MainActivity main = main();
        ListView list = tab(main, 0, YouTubeTrendFragment.class).findViewById(R.id.list_item);
        assertEquals(2, list.getAdapter().getCount());
        SuggestModel first = (SuggestModel) list.getAdapter().getItem(0);
        assertEquals("Balade à vélo le long de la Loire", first.getmName());
        assertEquals(R.drawable.yo, first.getmImageDrawable());
        tap(list, 1);
        assertEquals("https://www.youtube.com/watch?v=B0ul4ng3r1e", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theNewsTabListsTheHeadlinesOfTheLocalesCountry() {
        MainActivity main = main();
        ListView list = tab(main, 1, NewsFragment.class).findViewById(R.id.list_item);
        assertEquals(3, list.getAdapter().getCount());
        SuggestModel first = (SuggestModel) list.getAdapter().getItem(0);
        assertEquals("City council approves new bike lanes downtown", first.getmName());
        assertEquals(R.drawable.ne, first.getmImageDrawable());
        tap(list, 0);
        assertEquals("https://news.example.com/us/bike-lanes", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAnswerSaysNotFound() throws Exception {
        // Both properties must be set before main() creates the activity, which fetches the feeds.
        // With nothing answering, two Not Found toasts are expected, one for each feed, and the
        // list gets no adapter.
        System.setProperty("youtube.url", deadAddress());
        System.setProperty("news.url", deadAddress());
        MainActivity main = main();
        idle(10);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(((ListView) main.findViewById(R.id.list_item)).getAdapter());
    }
}
