/*
 * Tests of the voice-result flow. MainActivity.onActivityResult takes spoken text with a request
 * code and opens ResultActivity, whose list shows suggestions for the phrase with an icon chosen
 * by the code. Tapping the first row opens the code's target and saves the phrase, a tag letter
 * and the icon through DatabaseHelper. Separate tests cover the app-launch code 119, the places
 * code 121 with and without a device location, and an unreachable suggestion address.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galbenex.siriapple.siriassistantvocale.model.SuggestModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes BitmapFactory decode real pixels, which the stored-icon comparison in
 * the tap test relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceSearchTest extends AppCase {

    @Test
    public void aSpokenPhraseListsTheSuggestionsForItWithTheCodesIcon() {
        MainActivity main = main();
        // The misspelt phrase yields six rows whose first is the corrected phrase, with icon
        // R.drawable.wi, the same icon code 103 gets in the tap table.
        ResultActivity result = speak(main, R.id.wikipedia_search, "weather forcast");
        ListAdapter list = ((ListView) result.findViewById(R.id.list_item)).getAdapter();
        assertEquals(6, list.getCount());
        SuggestModel first = (SuggestModel) list.getItem(0);
        assertEquals("weather forecast", first.getmName());
        assertEquals(R.drawable.wi, first.getmImageDrawable());

        // A phrase that needs no correction comes back unchanged as the first row.
        result = speak(main, R.id.wikipedia_search, "sandal");
        list = ((ListView) result.findViewById(R.id.list_item)).getAdapter();
        assertEquals("sandal", ((SuggestModel) list.getItem(0)).getmName());
    }

    @Test
    public void aTapOpensEachCodesTargetAndSavesItsRow() {
        // Rows of request code, icon, saved tag and target pattern, where %s becomes the phrase
        // and %% becomes a literal percent (e.g. %%3D formats to %3D). Codes 101, 119 and 121 are
        // left out; 119 and 121 get their own tests.
        Object[][] codes = {
                {100, R.drawable.se, "a", "https://www.google.com/search?q=%s"},
                {102, R.drawable.we, "c", "https://www.google.com/search?q=weather %s"},
                {103, R.drawable.wi, "d", "https://en.wikipedia.org/wiki/%s"},
                {104, R.drawable.ne, "e", "https://www.google.com/search?q=%s news"},
                {105, R.drawable.am, "f", "https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%%3Daps&field-keywords=%s"},
                {106, R.drawable.yo, "g", "https://m.youtube.com/results?search_query=%s"},
                {107, R.drawable.pl_store, "h", "https://play.google.com/store/search?q=%s"},
                {108, R.drawable.tw, "i", "https://www.twitter.com/suggesstion?q=%s"},
                {109, R.drawable.go_map, "j", "http://maps.google.co.in/maps?q=%s"},
                {110, R.drawable.fa, "k", "https://www.facebook.com/suggesstion?q=%s"},
                {111, R.drawable.go_drive, "l", "https://www.google.com/search?tbm=isch&source=hp&biw=1280&bih=918&ei=7Xy_WtGBLsOWsAHE0IPoBw&q=%s"},
                {112, R.drawable.du, "m", "https://www.duckduckgo.com/?q=%s"},
                {113, R.drawable.fl, "n", "https://flipboard.com/%s"},
                {114, R.drawable.tr, "o", "https://translate.google.com/m/translate#auto/en/%s"},
                {115, R.drawable.bi, "p", "https://www.bing.com/?q=%s"},
                {116, R.drawable.re, "q", "https://www.reddit.com/search?q=%s"},
                {117, R.drawable.ya, "r", "https://search.yahoo.com/search?p=%s"},
                {118, R.drawable.im, "s", "http://www.imdb.com/find?q=%s"},
                {120, R.drawable.eb, "u", "https://www.ebay.com/sch/i.html?_from=R40&_trksid=m570.l1313&_nkw=%s"}};
        MainActivity main = main();
        for (Object[] code : codes) {
            // The result is handed in directly with RESULT_OK and the spoken-text intent built by
            // spoken(), skipping the recognizer.
            main.onActivityResult((int) code[0], Activity.RESULT_OK, spoken("paris"));
            ResultActivity result = result(main);
            SuggestModel tapped = tap(result);
            assertEquals(code[1], tapped.getmImageDrawable());
            assertEquals(String.format((String) code[3], "paris"), shadowOf(result).getNextStartedActivity().getDataString());
            assertEquals("Data Successfully Inserted!", ShadowToast.getTextOfLatestToast());
            // get(0) is taken as the newest row, which must hold the phrase and this code's tag
            // letter.
            Contact row = new DatabaseHelper(result).getLatestContacts().get(0);
            assertEquals("paris", row.getFName());
            assertEquals(code[2], row.getTag());
            // The icon is stored as bytes; only the top-left pixel of the decoded bytes is
            // compared with that of the decoded resource.
            assertEquals(BitmapFactory.decodeResource(result.getResources(), (int) code[1]).getPixel(0, 0),
                    BitmapFactory.decodeByteArray(row.getImage(), 0, row.getImage().length).getPixel(0, 0));
        }
    }

    @Test
    public void theAppCodeLaunchesTheAppLabelledWithTheTextElseSaysNotFound() {
        // The labelled app is installed before the main screen starts, so its label can match the
        // spoken word.
        install("Calculator", "org.example.calculator");
        MainActivity main = main();
        main.onActivityResult(119, Activity.RESULT_OK, spoken("calculator"));
        List<Runnable> tasks = new ArrayList<>();
        // ResultActivity's AsyncTasks are collected instead of run, so only the task at index 1 is
        // run by hand.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ResultActivity result = result(main);
        tasks.get(1).run(); // the suggestions arrive before the installed apps are read
        idle(10);
        tap(result);
        // Putting back an executor that runs tasks inline makes the later "kitten" result run its
        // tasks straight away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals("org.example.calculator", shadowOf(result).getNextStartedActivity().getComponent().getPackageName());

        // No installed label matches "kitten", so the tap starts nothing and toasts "Not Found".
        main.onActivityResult(119, Activity.RESULT_OK, spoken("kitten"));
        result = result(main);
        tap(result);
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlacesCodeOpensTheMapAtTheDeviceLocationOrAtZero() {
        MainActivity main = main();
        main.onActivityResult(121, Activity.RESULT_OK, spoken("museum"));
        ResultActivity result = result(main);
        tap(result);
        Intent map = shadowOf(result).getNextStartedActivity();
        // With no device location, the geo URI uses 0.0,0.0 and the intent is pinned to the maps
        // package.
        assertEquals("geo:0.0,0.0?q=museum", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        // Once a location is set, its coordinates appear in the geo URI, and the saved row carries
        // tag "v".
        locate(48.85, 2.35);
        main.onActivityResult(121, Activity.RESULT_OK, spoken("museum"));
        result = result(main);
        tap(result);
        assertEquals("geo:48.85,2.35?q=museum", shadowOf(result).getNextStartedActivity().getDataString());
        assertEquals("v", new DatabaseHelper(result).getLatestContacts().get(0).getTag());
    }

    @Test
    public void noAnswerFromTheSuggestionServiceSaysNotFound() throws Exception {
        // The spelling.url system property is pointed at an address that doesn't answer, so the
        // list stays empty and the "Not Found" toast is shown.
        System.setProperty("spelling.url", deadAddress());
        ResultActivity result = speak(main(), R.id.wikipedia_search, "paris");
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) result.findViewById(R.id.list_item)).getAdapter().getCount());
    }

    /** Taps the first suggestion. */
    private static SuggestModel tap(ResultActivity result) {
        // Clicks position 0 through the AppCase tap helper, then returns that row's model so
        // callers can check its icon.
        ListView list = result.findViewById(R.id.list_item);
        tap(list, 0);
        return (SuggestModel) list.getAdapter().getItem(0);
    }

    private static void install(String label, String packageName) {
        // The package gets nonLocalizedLabel as its label and a launcher activity named
        // packageName + ".Main" (e.g. org.example.calculator.Main) with a MAIN/LAUNCHER filter, so
        // launcher queries find it.
        ShadowPackageManager packages = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }
}
