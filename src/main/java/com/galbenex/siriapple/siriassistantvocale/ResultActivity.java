/*
 * Takes a spoken phrase and a mode number from the starting intent and shows spelling suggestions
 * for the phrase. The suggestions come from a web endpoint, fetched by a background task one
 * second after start, and the phrase itself is listed after them, each row with the mode's icon.
 * Tapping a row acts on the row's text according to the mode: it opens a web page, shows a
 * contacts dialog, launches an installed app with that label, or opens a map. Most modes also
 * store the text, a compressed icon and a one-letter tag through DatabaseHelper. A second
 * background task loads the launchable installed apps into a volatile list, which the tap handler
 * reads, or builds itself if the task has not finished.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galbenex.siriapple.siriassistantvocale.AdapterClasses.SuggestionAdapter;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.ContactsFragment;
import com.galbenex.siriapple.siriassistantvocale.model.SuggestModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * All state is shared through fields: onCreate fills word and flag, the delayed runnable sets
 * FEED_URL and the list, RequestSuggestions fills the list, and the tap listener reads flag and
 * applist.
 */
public class ResultActivity extends AppCompatActivity {
    Button btn;
    EditText edt;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Built on the main thread just before RequestSuggestions starts, then read by its background
     * thread.
     */
    private String FEED_URL ;
    private ProgressBar mProgressBar;
    private ListView mListView;
    /**
     * Replaced by a new adapter over the same mList once suggestions arrive.
     */
    SuggestionAdapter mAdapter;
    ArrayList<SuggestModel> mList;
    /**
     * Holds the model last built in onPostExecute, so its icon can be reused for the phrase row
     * after the loop.
     */
    SuggestModel suggestModel;
    private GPSTracker gpsTracker;
    String word;
    /**
     * Mode code expected in the range 100 to 121; any other value gets no icon in the list and no
     * action on tap.
     */
    int flag = 0;
    private PackageManager packageManager = null;
    /**
     * Volatile so the write made by LoadApplications on a worker thread is seen by the tap handler
     * on the main thread.
     */
    private volatile List<ApplicationInfo> applist = null;
    private DatabaseHelper myDB;
    String request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        mListView = findViewById(R.id.list_item);
        // The helper that AddData writes to.
        myDB = new DatabaseHelper(this);
        // Used only by mode 121 to centre the map query on the current position.
        gpsTracker = new GPSTracker(this);

        Bundle b= getIntent().getExtras();
        // The phrase is read with toString, so whatever object is stored under "link" becomes its
        // text form.
        word = b.get("link").toString();
        // Bundle.getInt returns 0 when "link1" is absent, and 0 matches no mode branch.
        flag = b.getInt("link1");
        Toast.makeText(this, "Getting Bundle :"+word, Toast.LENGTH_SHORT).show();

        packageManager = getPackageManager();
        // Starts loading launchable apps in the background so that mode 119 usually finds the list
        // ready.
        new LoadApplications().execute();
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mProgressBar = findViewById(R.id.progressBar);
        // The spinner is hidden only in onPostExecute when a response body arrived; on a network
        // failure it stays visible.
        mProgressBar.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        // The Handler belongs to the main thread, so this runnable runs there after 1000 ms. Any
        // exception it throws is swallowed by the empty catch, and the list then stays empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mList = new ArrayList<SuggestModel>();
                    // mList must exist before RequestSuggestions runs, because onPostExecute
                    // appends to it.
                    mAdapter = new SuggestionAdapter(ResultActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    String s = word.replaceAll(" ", "_");
                    // Spaces become underscores and every word "and" is removed, but not the letters
                    // inside a word. For example, "cats and dogs" becomes "cats__dogs" and "sandal"
                    // stays "sandal".
                    String value = s.replaceAll("(?<![^_])and(?![^_])", "");

                    // A "spelling.url" system property replaces the default base; the cleaned
                    // phrase is appended as is, without URL encoding.
                    FEED_URL = System.getProperty("spelling.url", "http://api.spelling.io/api/query/en/")+value;
                    Log.d("Link:", FEED_URL);
                    // Runs after the adapter is set, so results arrive into a list the view
                    // already shows.
                    new RequestSuggestions().execute();
                } catch (Exception e) {}

            }
        }, 1000);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's text is either one suggestion or the original phrase, which is
                // always the last row.
                String speechData = mAdapter.getItem(position).getmName();
                Toast.makeText(ResultActivity.this, "Clicked:"+speechData, Toast.LENGTH_SHORT).show();

                // Each mode builds a URL or intent from the tapped text. Every stored mode saves a
                // tag letter equal to its offset from 100 in the alphabet: 100 gives "a", 102
                // gives "c", 121 gives "v". Mode 101 stores nothing, so "b" is never written.
                if (flag == 100){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.se);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.google.com/search?q=" +speechData));
                    startActivity(i);
                    // Here the page is opened before the entry is stored; the later modes store
                    // first, and the order has no effect on the result.
                    AddData(speechData,img,"a");
                }
                else if (flag == 101){
                    // The text is passed to ContactsFragment under the key "link", which matches
                    // the key this activity itself reads.
                    ContactsFragment dialog = new ContactsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("link", speechData);
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "MyDP");
                }
                else if (flag == 102){
                    //WEATHER
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.we);
                    AddData(speechData,img,"c");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.google.com/search?q=weather " +speechData));
                    startActivity(i);
                }
                else if (flag == 103){
                    //WIKI
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.wi);
                    AddData(speechData,img,"d");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://en.wikipedia.org/wiki/" +speechData));
                    startActivity(i);
                }
                else if (flag == 104){
                    //NEWS
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.ne);
                    AddData(speechData,img,"e");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.google.com/search?q=" +speechData + " news"));
                    startActivity(i);
                }
                else if (flag == 105){
                    //AMAZON
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.am);
                    AddData(speechData,img,"f");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=" +speechData));
                    startActivity(i);
                }
                else if (flag ==106){
                    //YOUTUBE
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.yo);
                    AddData(speechData,img,"g");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://m.youtube.com/results?search_query=" +speechData));
                    startActivity(i);
                }
                else if (flag == 107){
                    //PLAYSTORE
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.pl_store);
                    AddData(speechData,img,"h");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/search?q=" +speechData));
                    startActivity(i);
                }
                else if (flag ==108){
                    //TWITTER
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.tw);
                    AddData(speechData,img,"i");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.twitter.com/suggesstion?q=" +speechData));
                    startActivity(i);
                }
                else if (flag ==109){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.go_map);
                    AddData(speechData,img,"j");
                    // The data URI is passed in the Intent constructor instead of through setData;
                    // the result is the same.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q="+speechData));
                    startActivity(i);
                }
                else if (flag == 110){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.fa);
                    AddData(speechData,img,"k");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.facebook.com/suggesstion?q=" +speechData));
                    startActivity(i);
                }
                else if (flag == 111){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.go_drive);
                    AddData(speechData,img,"l");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens an image search for the tapped text; the fixed query parameters are
                    // sent unchanged.
                    i.setData(Uri.parse("https://www.google.com/search?tbm=isch&source=hp&biw=1280&bih=918&ei=7Xy_WtGBLsOWsAHE0IPoBw&q=" +speechData));
                    startActivity(i);
                }
                else if (flag ==112){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.du);
                    AddData(speechData,img,"m");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.duckduckgo.com/?q=" +speechData));
                    startActivity(i);
                }
                else if (flag == 113){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.fl);
                    AddData(speechData,img,"n");
                    Intent i = new Intent(Intent.ACTION_VIEW);

                    // The tapped text is used as a URL path here, not as a query parameter.
                    i.setData(Uri.parse("https://flipboard.com/" + speechData));
                    startActivity(i);
                }
                else if (flag ==114){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.tr);
                    AddData(speechData,img,"o");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://translate.google.com/m/translate#auto/en/" +speechData));
                    startActivity(i);
                }
                else if (flag == 115 ){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.bi);
                    AddData(speechData,img,"p");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.bing.com/?q=" +speechData));
                    startActivity(i);
                }
                else if (flag == 116){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.re);
                    AddData(speechData,img,"q");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.reddit.com/search?q=" + speechData));
                    startActivity(i);
                }
                else if (flag == 117){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.ya);
                    AddData(speechData,img,"r");

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://search.yahoo.com/search?p=" +speechData));
                    startActivity(i);
                }
                else if (flag == 118){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.im);
                    AddData(speechData,img,"s");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.imdb.com/find?q=" +speechData));
                    startActivity(i);
                }
                else if (flag == 119){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.ap);
                    AddData(speechData,img,"t");
                    // Stays 0 unless at least one app label matched, which decides whether "Not
                    // Found" is shown.
                    int found = 0;
                    // Both sides are lowercased, so "Camera" matches a spoken "camera", but the
                    // match must be exact: "camera app" does not match.
                    String s = speechData.toLowerCase();
                    // Reads the installed apps here when LoadApplications has not finished yet.
                    if (applist == null) {
                        // Built on the main thread here, which can stall the tap on devices with
                        // many apps.
                        applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                    }
                    // Launch every installed app whose label matches the spoken name
                    for (int i =0;i<applist.size();i++){
                        // Several apps with the same label each get launched in turn.
                        if (applist.get(i).loadLabel(packageManager).toString().toLowerCase().equals(s)){
                            found = 1;
                            try {
                                Intent intent = packageManager
                                        .getLaunchIntentForPackage(applist.get(i).packageName);
                                // A package can lose its launch intent after the list was built;
                                // those apps are skipped quietly.
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(ResultActivity.this, e.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(ResultActivity.this, e.getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // Also shown when the list is empty.
                    if (found ==0){
                        Toast.makeText(ResultActivity.this, "Not Found", Toast.LENGTH_LONG).show();
                    }
                }
                else if (flag == 120){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.eb);
                    AddData(speechData,img,"u");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.ebay.com/sch/i.html?_from=R40&_trksid=m570.l1313&_nkw=" +speechData));
                    startActivity(i);
                }
                else if (flag == 121){
                    Bitmap img = BitmapFactory.decodeResource(getResources(),R.drawable.pl);
                    AddData(speechData,img,"v");
                    try {
                        // Without a location fix the geo URI uses 0.0,0.0, so the map app runs the
                        // query without a position.
                        if(!gpsTracker.canGetLocation()) {
                            Uri gmmIntentUri = Uri.parse("geo:0.0,0.0?q=" + speechData);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // This pins the intent to the Google Maps app. If that app is missing,
                            // the catch below shows the exception's message.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        }
                        else
                        {
                            // With latitude 12.5 and longitude 3.25 and the text "cafe", the URI
                            // becomes "geo:12.5,3.25?q=cafe".
                            Uri gmmIntentUri = Uri.parse("geo:"+gpsTracker.getLatitude()+","+gpsTracker.getLongitude()+"?q=" + speechData);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            startActivity(mapIntent);
                        }
                    }
                    catch (Exception e){
                        Toast.makeText(ResultActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Stores one history entry: the icon is turned into PNG bytes and saved with the text and the
     * tag through DatabaseHelper.addData. A toast reports whether the insert succeeded.
     */
    public void  AddData(String newEntry,Bitmap icon,String tag) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 has no effect on the bytes.
        icon.compress(Bitmap.CompressFormat.PNG, 50, stream);
        byte[] img = stream.toByteArray();
        // The boolean result of addData decides which toast appears.
        boolean insertData = myDB.addData(new Contact(img,newEntry,tag));

        if (insertData == true) {
            Toast.makeText(ResultActivity.this, "Data Successfully Inserted!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ResultActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs once from onCreate; its only effect is filling applist off the main thread.
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Assigning a new list replaces any list the tap handler may already have built.
            applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Returns a new list holding only the apps that have a launch intent, keeping the input order.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                // A null launch intent means the package has no launcher entry and is left out.
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);
                }
            } catch (Exception e) {
                // An app that throws is logged and skipped, so one bad package does not empty the
                // whole list.
                e.printStackTrace();
            }
        }
        return applist;
    }


    /**
     * Fetches FEED_URL on a worker thread and turns the JSON reply into list rows on the main
     * thread.
     */
    class RequestSuggestions extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(Void... voids) throws IllegalArgumentException {

            // A new client is made for each request.
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(FEED_URL);
            String s= null;
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The whole response body becomes one string, whatever the HTTP status code.
                s = EntityUtils.toString(httpEntity);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null here means the request failed with an IOException, and onPostExecute then shows
            // "Not Found".
            return s;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A non-null body is parsed even if it is an error page; parsing then fails and only
            // the catch below logs it.
            if(response!=null){
                mProgressBar.setVisibility(View.GONE);
                try{
                    // The reply must be a JSON array of objects that each have a "word" key. Any
                    // other shape throws and leaves the list without rows.
                    JSONArray jsonArray = new JSONArray(response);

                    for(int i = 0 ; i < jsonArray.length() ; i++){
                        suggestModel = new SuggestModel();
                        Log.d("log",jsonArray.getJSONObject(i).get("word").toString());

                        // Each object's "word" value becomes the row text, in the order the server
                        // returned them.
                        suggestModel.setmName(jsonArray.getJSONObject(i).get("word").toString());
                        // Picks the row icon from the mode. These are the same drawables the tap
                        // handler stores, except that mode 101 uses its own.
                        if (flag == 100) {
                            suggestModel.setmImageDrawable(R.drawable.se);
                        }
                        else if(flag ==101){
                            suggestModel.setmImageDrawable(R.drawable.co);
                        }
                        else if(flag ==102){
                            suggestModel.setmImageDrawable(R.drawable.we);
                        }
                        else if(flag ==103){
                            suggestModel.setmImageDrawable(R.drawable.wi);
                        }
                        else if(flag ==104){
                            suggestModel.setmImageDrawable(R.drawable.ne);
                        }
                        else if(flag ==105){
                            suggestModel.setmImageDrawable(R.drawable.am);
                        }
                        else if(flag ==106){
                            suggestModel.setmImageDrawable(R.drawable.yo);
                        }
                        else if(flag ==107){
                            suggestModel.setmImageDrawable(R.drawable.pl_store);
                        }
                        else if(flag ==108){
                            suggestModel.setmImageDrawable(R.drawable.tw);
                        }
                        else if(flag ==109){
                            suggestModel.setmImageDrawable(R.drawable.go_map);
                        }
                        else if(flag ==110){
                            suggestModel.setmImageDrawable(R.drawable.fa);
                        }
                        else if(flag ==111){
                            suggestModel.setmImageDrawable(R.drawable.go_drive);
                        }
                        else if(flag ==112){
                            suggestModel.setmImageDrawable(R.drawable.du);
                        }
                        else if(flag ==113){
                            suggestModel.setmImageDrawable(R.drawable.fl);
                        }
                        else if(flag ==114){
                            suggestModel.setmImageDrawable(R.drawable.tr);
                        }
                        else if(flag ==115){
                            suggestModel.setmImageDrawable(R.drawable.bi);
                        }
                        else if(flag ==116){
                            suggestModel.setmImageDrawable(R.drawable.re);
                        }
                        else if(flag ==117){
                            suggestModel.setmImageDrawable(R.drawable.ya);
                        }
                        else if(flag ==118){
                            suggestModel.setmImageDrawable(R.drawable.im);
                        }
                        else if(flag ==119){
                            suggestModel.setmImageDrawable(R.drawable.ap);
                        }
                        else if(flag ==120){
                            suggestModel.setmImageDrawable(R.drawable.eb);
                        }
                        else if(flag == 121){
                            suggestModel.setmImageDrawable(R.drawable.pl);

                        }
                        mList.add(suggestModel);
                    }
                    // The spoken phrase is added after the suggestions, with the same icon.
                    int icon = suggestModel.getmImageDrawable();
                    suggestModel = new SuggestModel();
                    suggestModel.setmImageDrawable(icon);
                    mList.add(suggestModel);
                    // The name is set after the add, but the list holds this same object, so the
                    // row still shows the phrase.
                    suggestModel.setmName(word);
                    try {
                        // A fresh adapter over the filled list is attached; the extra notify call
                        // only asks the view to redraw.
                        mAdapter = new SuggestionAdapter(ResultActivity.this, mList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e){

                    }

                    Log.d("log", jsonArray.toString());
                }
                catch (Exception e) {
                    // Parse errors end up here with only a log line, and any rows already added
                    // stay in the list.
                    Log.d("log", "catch");
                }

            }
            else {
                // Reached only when the request failed; the spinner is left visible.
                Toast.makeText(ResultActivity.this, "Not Found", Toast.LENGTH_SHORT).show();
                Log.d("log","null");
            }
        }
    }


}
