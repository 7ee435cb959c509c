package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import com.galbenex.siriapple.siriassistantvocale.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top headlines for the device's country; a tap opens the article. The service's address is
 * the system property news.url.
 */
public class NewsFragment extends FeedFragment {

    @Override
    protected String feedUrl(String country) {
        return System.getProperty("news.url", "https://newsapi.org/v2/top-headlines?pageSize=20")
                + "&country=" + country.toLowerCase();
    }

    @Override
    protected void readFeed(JSONObject feed) throws JSONException {
        JSONArray articles = feed.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.getJSONObject(i);
            addEntry(article.getString("title"), article.getString("url"));
        }
    }

    @Override
    protected int icon() {
        return R.drawable.ne;
    }
}
