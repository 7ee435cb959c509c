/*
 * Base for tabs that download one JSON document and list its entries. onViewCreated shows the
 * progress bar and starts RequestFeed with the address from feedUrl for the default locale's
 * country. The response is fetched off the main thread; onPostExecute then hides the bar, clears
 * mList and mLinks, lets the subclass's readFeed call addEntry once per entry, and sets a new
 * SuggestionAdapter. mList and mLinks grow together, so a tapped row's position also indexes its
 * link.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galbenex.siriapple.siriassistantvocale.AdapterClasses.SuggestionAdapter;
import com.galbenex.siriapple.siriassistantvocale.R;
import com.galbenex.siriapple.siriassistantvocale.model.SuggestModel;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A tab that lists the entries of a JSON feed for the device's country, each with the tab's icon,
 * and opens an entry's page when it is tapped.
 */
public abstract class FeedFragment extends Fragment {
    private ProgressBar mProgressBar;
    private ListView mListView;
    private final ArrayList<SuggestModel> mList = new ArrayList<>();
    private final ArrayList<String> mLinks = new ArrayList<>();

    /** The feed's address for a country code such as "US". */
    protected abstract String feedUrl(String country);

    /** Reads the feed's entries, handing each to addEntry. */
    protected abstract void readFeed(JSONObject feed) throws JSONException;

    protected abstract int icon();

    /**
     * Each call appends to both lists at once, keeping them the same length, and every row gets
     * the icon from icon().
     */
    protected void addEntry(String title, String link) {
        SuggestModel model = new SuggestModel();
        model.setmName(title);
        model.setmImageDrawable(icon());
        mList.add(model);
        mLinks.add(link);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(R.id.progressBar);
        mListView = view.findViewById(R.id.list_item);
        mProgressBar.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLinks.get(position))));
            }
        });
        // getCountry returns an empty string when the locale has no country, and feedUrl receives
        // it as is.
        new RequestFeed().execute(feedUrl(Locale.getDefault().getCountry()));
    }

    class RequestFeed extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any IOException becomes a null result, which onPostExecute reports with a "Not
                // Found" toast instead of a list.
                return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(urls[0])).getEntity());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // The bar is hidden before either outcome is handled, so it goes away on failure as
            // well as on success.
            mProgressBar.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(getActivity(), "Not Found", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Clearing first keeps a second run from appending to old entries. If readFeed
                // throws part way, the lists keep what was already added, but no new adapter is
                // set, so the view shows nothing new.
                mList.clear();
                mLinks.clear();
                readFeed(new JSONObject(response));
                mListView.setAdapter(new SuggestionAdapter(getActivity(), mList));
            } catch (JSONException e) {
                Log.d("log", "catch");
            }
        }
    }
}
