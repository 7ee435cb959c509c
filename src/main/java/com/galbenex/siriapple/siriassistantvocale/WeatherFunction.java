/*
 * Runs one weather lookup off the main thread: WeatherTask.doInBackground takes latitude and
 * longitude as its two parameters, fetches and parses the JSON answer, and onPostExecute, back on
 * the main thread, pulls out the fields, formats them and passes them as ten strings to the
 * AsyncResponse given to the constructor. A network or parsing failure is printed and ends the
 * lookup without calling the delegate.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fetches the current weather for a latitude and longitude and hands it, formatted for showing, to
 * an AsyncResponse. The service's address is the system property weather.url.
 */
public class WeatherFunction {

    public interface AsyncResponse {
        void processFinish(String city, String description, String temperature, String humidity,
                           String pressure, String updatedOn, String iconText, String sunrise,
                           String sunset, String main);
    }

    public static class WeatherTask extends AsyncTask<String, Void, JSONObject> {
        private final AsyncResponse delegate;

        public WeatherTask(AsyncResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // params[0] is the latitude and params[1] the longitude, appended as lat and lon; for
            // example, execute("48.8", "2.3") adds &lat=48.8&lon=2.3 to the base address.
            String url = System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/weather?units=metric")
                    + "&lat=" + params[0] + "&lon=" + params[1];
            try {
                return new JSONObject(EntityUtils.toString(
                        new DefaultHttpClient().execute(new HttpGet(url)).getEntity()));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // doInBackground returns null on any failure, and then the delegate is never called.
            if (json == null) {
                return;
            }
            try {
                JSONObject details = json.getJSONArray("weather").getJSONObject(0);
                JSONObject main = json.getJSONObject("main");
                JSONObject sys = json.getJSONObject("sys");
                DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
                // Times in the answer are Unix seconds, multiplied by 1000 for Date; for example,
                // dt 1000 becomes 1,000,000 ms. The temperature keeps one decimal with a dot, so
                // 21.47 shows as 21.5°, while humidity and pressure pass through as given, with %
                // and hPa added.
                delegate.processFinish(
                        json.getString("name") + ", " + sys.getString("country"),
                        details.getString("description"),
                        String.format(Locale.US, "%.1f°", main.getDouble("temp")),
                        main.getString("humidity") + "%",
                        main.getString("pressure") + " hPa",
                        DateFormat.getDateTimeInstance().format(new Date(json.getLong("dt") * 1000)),
                        details.getString("icon"),
                        time.format(new Date(sys.getLong("sunrise") * 1000)),
                        time.format(new Date(sys.getLong("sunset") * 1000)),
                        details.getString("main"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
