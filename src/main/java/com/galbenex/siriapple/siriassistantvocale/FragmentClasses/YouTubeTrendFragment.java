/*
 * Plugs into FeedFragment through three overrides: feedUrl builds the request for a country code,
 * readFeed turns the parsed answer into entries through addEntry, and icon picks the drawable the
 * rows show.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import com.galbenex.siriapple.siriassistantvocale.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trending videos for the device's country; a tap opens the video's page. The service's
 * address is the system property youtube.url.
 */
public class YouTubeTrendFragment extends FeedFragment {

    @Override
    protected String feedUrl(String country) {
        // The country is appended as regionCode, so the property's value must already carry a
        // query string; for example, country FR gives the default address followed by
        // &regionCode=FR.
        return System.getProperty("youtube.url",
                "https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=mostPopular&maxResults=25")
                + "&regionCode=" + country;
    }

    @Override
    protected void readFeed(JSONObject feed) throws JSONException {
        JSONArray items = feed.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            addEntry(item.getJSONObject("snippet").getString("title"),
                    "https://www.youtube.com/watch?v=" + item.getString("id"));
        }
    }

    @Override
    protected int icon() {
        return R.drawable.yo;
    }
}
