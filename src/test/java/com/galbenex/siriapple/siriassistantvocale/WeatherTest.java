/*
 * Tests of the weather tab, which is tab 2 and shows a WeatherFragment. With a device location
 * set, the tab shows the city, conditions, temperature, update time, sunrise, sunset and icon for
 * that place; without one, it toasts a failure and hides the progress bar.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.WeatherFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WeatherTest extends AppCase {

    @Test
    public void theWeatherTabShowsTheWeatherAtTheDeviceLocation() {
        // The default zone is UTC so the formatted times match fixed clock texts such as "7:41".
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        locate(48.86, 2.34);
        View paris = weatherTab();
        assertEquals("Paris, FR", text(paris, R.id.city_field));
        assertEquals("clear sky", text(paris, R.id.details_field));
        assertEquals("7.2°", text(paris, R.id.current_temperature_field));
        assertTrue(text(paris, R.id.updated_field).contains("11:30"));
        assertTrue(text(paris, R.id.sunrise).contains("7:41"));
        assertTrue(text(paris, R.id.sunset).contains("3:55"));
        assertEquals(R.drawable.sunny, icon(paris));

        // A new location near London builds a fresh tab, which must show different conditions and
        // icon.
        locate(51.4, 0.1);
        View london = weatherTab();
        assertEquals("London, GB", text(london, R.id.city_field));
        assertEquals("light rain", text(london, R.id.details_field));
        assertEquals(R.drawable.rain, icon(london));
    }

    @Test
    public void withoutALocationTheTabSaysFailedToLoadData() {
        View tab = weatherTab();
        assertTrue(ShadowToast.showedToast("Failed to Load Data"));
        assertEquals("", text(tab, R.id.city_field));
        // On failure the city field stays empty and the progress bar is GONE rather than left
        // spinning.
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
    }

    private static View weatherTab() {
        return tab(main(), 2, WeatherFragment.class);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static int icon(View tab) {
        // Reads the resource id the image's drawable was created from, so the test compares ids
        // rather than pixels.
        return shadowOf(((ImageView) tab.findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
    }
}
