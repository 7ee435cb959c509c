package com.galbenex.siriapple.siriassistantvocale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import services.StandIns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stand-ins started, AsyncTasks run at once, the app's own joins. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @Before
    public void startStandIns() throws IOException {
        StandIns.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An address on this machine where nothing answers. */
    static String deadAddress() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Selects a main-screen tab and returns the view of its fragment once it has loaded. */
    static View tab(MainActivity main, int position, Class<? extends Fragment> type) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        idle(1100);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** Taps a row of a list. */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(10);
    }

    /** The device's location, as its GPS provider last knew it. */
    static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Presses a main-screen button and answers its speech prompt; returns the prompt's request. */
    static ShadowActivity.IntentForResult press(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        idle(10);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Presses a button, speaks the phrase and starts the ResultActivity that the app asks for. */
    static ResultActivity speak(MainActivity main, int viewId, String phrase) {
        ShadowActivity.IntentForResult prompt = press(main, viewId);
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, spoken(phrase));
        return result(main);
    }

    static Intent spoken(String phrase) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(phrase)));
    }

    /** Starts the ResultActivity that the main screen asked for and lets it fetch its suggestions. */
    static ResultActivity result(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        idle(1100);
        return result;
    }
}
