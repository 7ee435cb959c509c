/*
 * Robolectric tests of the main screen, built on AppCase helpers. They cover the tab titles and
 * bar colours, and check that every voice button starts a speech-recognition request with its own
 * code, both before and after the interstitial is swapped for an unloaded one. They also cover the
 * rate and share buttons and the two choices of the back-press dialog. The private helpers at the
 * end open that dialog, build the market URI and register a handler for it, so that a market link
 * can actually be started.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppCase {

    @Test
    public void startsWithFourTabsAndSelectingOneRecoloursTheBar() {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"YouTube", "News", "Weather", "History"};
        String[] colours = {"#0288D1", "#b1bd5d", "#ffcc5c", "#de4819"};
        // Walking from the last tab down means each select() from the second on moves away from
        // the tab selected just before, so a colour check can't pass merely because the bar kept
        // its previous colour.
        for (int i = 3; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            tabs.getTabAt(i).select();
            // The bar background must be a ColorDrawable; tab i expects colours[i], e.g. i = 2
            // ("Weather") expects Color.parseColor("#ffcc5c").
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) tabs.getBackground()).getColor());
        }
    }

    @Test
    public void eachButtonPromptsForSpeechWithItsCode() throws Exception {
        // Pairs of view id and expected request code, 100 to 121 in table order; VoiceSearchTest
        // feeds these same codes back into onActivityResult.
        int[][] buttons = {
                {R.id.google_search, 100}, {R.id.contact, 101}, {R.id.facebook_search, 102},
                {R.id.wikipedia_search, 103}, {R.id.news_search, 104}, {R.id.apps_search, 105},
                {R.id.youtube_search, 106}, {R.id.playstore_search, 107}, {R.id.twitter_search, 108},
                {R.id.map_search, 109}, {R.id.weather_search, 110}, {R.id.ad1, 111},
                {R.id.duck_search, 112}, {R.id.flipboard_search, 113}, {R.id.voicetranslate_search, 114},
                {R.id.bing_search, 115}, {R.id.voiceredit_search, 116}, {R.id.yahoo_search, 117},
                {R.id.imdb_search, 118}, {R.id.amazon_search, 119}, {R.id.ebay_search, 120},
                {R.id.places_search, 121}};
        MainActivity main = main();
        // Granted before any press, so the contact button (code 101) is pressed with the contacts
        // permission already held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (int[] button : buttons) {
            // press returns the activity started for result, or null when none was started, as the
            // ad-only loop below expects.
            ShadowActivity.IntentForResult prompt = press(main, button[0]);
            assertEquals(button[1], prompt.requestCode);
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, prompt.intent.getAction());
            assertTrue(prompt.intent.hasExtra(RecognizerIntent.EXTRA_PROMPT));
        }
        // Replaces the private interstitial field through reflection, so the second pass checks
        // that the codes stay the same when no ad is ready to show.
        Field ad = MainActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        ad.set(main, new InterstitialAd(main)); // no interstitial has loaded
        for (int[] button : buttons) {
            assertEquals(button[1], press(main, button[0]).requestCode);
        }
        // Pins the exact prompt extra sent by the button with id facebook_search, code 102 in the
        // table.
        assertEquals("Tell me Place Name i'll show you the Weather",
                press(main, R.id.facebook_search).intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // These three ids start no activity for result, which assertNull checks on each press.
        for (int adOnly : new int[]{R.id.googleimages_search, R.id.ad2, R.id.likeus_search}) {
            assertNull(press(main, adOnly));
        }
    }

    @Test
    public void rateOpensTheMarketLinkOnlyWhenSomethingHandlesIt() {
        MainActivity main = main();
        // With nothing yet resolving the market link, clicking rate starts no activity at all.
        main.findViewById(R.id.ad3).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once a handler is registered for the market URI, the same click starts an intent
        // carrying that URI as its data.
        handleMarketLinks(main);
        main.findViewById(R.id.ad3).performClick();
        assertEquals(marketLink(main), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareOpensTheChooserWithTheAppLink() {
        MainActivity main = main();
        main.findViewById(R.id.shareit).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is pinned: it must finish with the details query for
        // this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
    }

    @Test
    public void backThenQuitSaysGoodByeAndEndsTheMainScreen() {
        MainActivity main = main();
        // The neutral button is the quit choice: it starts GoodBye and finishes the main screen.
        choose(main, DialogInterface.BUTTON_NEUTRAL);
        Intent goodBye = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodBye.class.getName(), goodBye.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // GoodBye is built from the very intent main started, so it sees the same extras.
        GoodBye farewell = Robolectric.buildActivity(GoodBye.class, goodBye).setup().get();
        // The screen is still open after idle(500) and finishing after a further idle(2000), which
        // brackets when it closes itself.
        idle(500);
        assertTrue(!farewell.isFinishing());
        idle(2000);
        assertTrue(farewell.isFinishing());
    }

    @Test
    public void backThenFeedbackOpensTheMarketLink() {
        MainActivity main = main();
        handleMarketLinks(main);
        // The positive button is the feedback choice, which needs the registered handler to start
        // the market link.
        choose(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(marketLink(main), shadowOf(main).getNextStartedActivity().getData());
    }

    /** Presses back and one of the dialog's buttons. */
    private static void choose(MainActivity main, int button) {
        // Back must show an AlertDialog, fetched as the latest dialog; after the click, idle(10)
        // runs before the caller inspects what was started.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(10);
    }

    /**
     * A single builder for the market URI, so the rate check, the feedback check and the handler
     * registration all compare the same value.
     */
    private static Uri marketLink(MainActivity main) {
        return Uri.parse("market://details?id=" + main.getPackageName());
    }

    private static void handleMarketLinks(MainActivity main) {
        // The package and activity names are arbitrary; only their registration for ACTION_VIEW on
        // this exact URI matters, and without it the rate click starts nothing.
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "market.app.Details";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, marketLink(main)), market);
    }
}
