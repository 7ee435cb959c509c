/*
 * Shows a dialog listing text variants passed under "link" and acts on the tapped item according
 * to the integer passed under "fvalue". Most codes open a web page whose URL is the chosen text
 * appended to a fixed search or site address, then record the text in MainActivity's history
 * through AddData, along with an icon and a one-letter tag. Code 101 opens ContactsFragment
 * instead, code 119 launches an installed app whose label matches the text, and code 121 opens a
 * maps app. A background AsyncTask fills the shared applist with launchable apps while the dialog
 * is open, and the click handler reads that list or loads it itself. RETRY asks MainActivity to
 * listen for speech again.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.galbenex.siriapple.siriassistantvocale.GPSTracker;
import com.galbenex.siriapple.siriassistantvocale.MainActivity;
import com.galbenex.siriapple.siriassistantvocale.R;

import java.util.ArrayList;
import java.util.List;

public class VariantsFragment extends DialogFragment {
    private GoogleMap mMap;
    private GPSTracker gpsTracker;
    private GoogleApiClient client;
    private LocationRequest locationRequest;
    private Location lastlocation;
    public static final int REQUEST_LOCATION_CODE=99;
    /**
     * Set in onCreateDialog before LoadApplications starts, because doInBackground and
     * checkForLaunchIntent both read it.
     */
    private PackageManager packageManager = null;
    /**
     * Volatile because the background task writes it and the main-thread click handler reads it.
     */
    private volatile List<ApplicationInfo> applist = null;
    int counter=1;
    int PROXIMITY_RADIUS = 10000;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        packageManager = getActivity().getPackageManager();
        // Installed apps load on a background thread; applist stays null until that finishes, and
        // only the f==119 branch reads it, reading them itself if they have not loaded yet.
        new LoadApplications().execute();

        // Only the f==121 branch reads the tracker.
        gpsTracker=new GPSTracker(getActivity());

        Bundle bundle = getArguments();
       // getInt returns 0 when "fvalue" is absent, which matches no branch below, so a tap then
       // only shows the toast.
       final int f = bundle.getInt("fvalue");

        ArrayList<String> arrayList=bundle.getStringArrayList("link");
        // names keeps the order of the "link" list, so the index "which" given to the click
        // listener selects the tapped string.
        final CharSequence[] names= arrayList.toArray(new String[arrayList.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Casts the host to MainActivity, so this dialog must be shown from that activity; the
        // same holds for every AddData call below.
        builder.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                ((MainActivity) getActivity()).promptSpeechInput();
            }
        });

        // Set the dialog title
        builder.setTitle("Varient's")

                // Specify the list items and the listener through which to receive callbacks when an item is clicked
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The toast appears for every choice, before the branch for f runs.
                        Toast.makeText(getActivity(), names[which], Toast.LENGTH_SHORT).show();

                        // The chosen text is concatenated into the URL as it is, without encoding,
                        // and the browser receives it as is.
                        if(f==100) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.google.com/search?q=" + names[which].toString()));
                            startActivity(i);

                            // Each recording branch uses its own drawable and a tag letter equal
                            // to 'a' plus (f - 100), e.g. 104 gives "e" and 121 gives "v"; 101
                            // would give "b" but records nothing.
                            Bitmap img= BitmapFactory.decodeResource(getResources(), R.drawable.se);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"a");
                        }else if(f==101){

                            // f==101 opens ContactsFragment with the chosen text under "link"
                            // instead of a URL, and records nothing.
                            FragmentManager manager = getFragmentManager();
                            // Shown through the same fragment manager as this dialog, with the
                            // chosen text as its only argument.
                            ContactsFragment d = new ContactsFragment();
                            Bundle bundle=new Bundle();
                            bundle.putString("link",names[which].toString());
                            d.setArguments(bundle);

                            d.show(manager, "dialog");
                        }

                        else if(f==102){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The text is prefixed with "weather ", so choosing "Paris" searches
                            // for "weather Paris".
                            i.setData(Uri.parse("https://www.google.com/search?q=weather "+names[which].toString()));
                            startActivity(i);

                            Bitmap img= BitmapFactory.decodeResource(getResources(), R.drawable.we);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"c");
                        }
                        else if(f==103){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://en.wikipedia.org/wiki/"+names[which].toString()));
                            startActivity(i);

                            Bitmap img= BitmapFactory.decodeResource(getResources(), R.drawable.wi);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"d");
                        }
                        else if(f==104){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The text gets " news" as a suffix rather than a prefix.
                            i.setData(Uri.parse("https://www.google.com/search?q=" + names[which].toString()+ " news"));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.ne);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"e");
                        }

                        else if(f==105){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.am);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"f");
                        }
                        else if(f==106){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://m.youtube.com/results?search_query=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.yo);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"g");
                        }
                        else if(f==107){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/search?q="+names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.pl_store);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"h");
                        }
                        else if(f==108){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.twitter.com/suggesstion?q="+names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.tw);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"i");
                        }
                        else if(f==109){
                            // Unlike the other web branches, the URI is passed straight to the
                            // Intent constructor instead of through setData.
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q=" + names[which].toString()));
                            startActivity(intent);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.go_map);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"j");
                        }
                        else if(f==110)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.facebook.com/suggesstion?q=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.fa);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"k");
                        }
                        else if(f==111){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.google.com/search?tbm=isch&source=hp&biw=1280&bih=918&ei=7Xy_WtGBLsOWsAHE0IPoBw&q="+names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.go_drive);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"l");
                        }

                        else if(f==112){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.duckduckgo.com/?q=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.du);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"m");
                        }
                        else if(f==113){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://flipboard.com/" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.fl);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"n");
                        }
                        else if(f==114){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://translate.google.com/m/translate#auto/en/" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.tr);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"o");
                        }
                        else if(f==115){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.bing.com/?q=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.bi);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"p");
                        }
                        else if(f==116){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.reddit.com/search?q=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.re);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"q");
                        }
                        else if(f==117){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://search.yahoo.com/search?p=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.ya);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"r");
                        }
                        else if(f==118){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("http://www.imdb.com/find?q=" + names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.im);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"s");
                        }
                        else if(f==119){

                            // Lowercased so it matches the lowercased labels below, e.g. "Camera"
                            // matches an app labelled "camera".
                            String s = names[which].toString().toLowerCase();

                            // Recorded before the search, so the history gets the entry even when
                            // no app matches.
                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.ap);
                            ((MainActivity) getActivity()).AddData(s,img,"t");

                            boolean flag = false;

                            // If the background task has not finished, the list is built here on
                            // the main thread, and the result is kept for later taps.
                            if (applist == null) {
                                applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                            }
                            // The loop does not stop at a match, so every app with a matching
                            // label is launched.
                            for(int i=0; i< applist.size(); i++){
                                ApplicationInfo app = applist.get(i);
                                // The label is loaded and lowercased on each tap, so a renamed or
                                // newly installed app still matches by its current label.
                                String appname = app.loadLabel(packageManager).toString().toLowerCase();

                                if(appname.equals(s)){
                                    flag = true;

                                    try{
                                        // If this returns null nothing starts, but flag is already
                                        // true, so "App Not Found" does not appear.
                                        Intent in = packageManager.getLaunchIntentForPackage(applist.get(i).packageName);

                                        if (in != null) {
                                            startActivity(in);
                                        }

                                    }

                                    catch(ActivityNotFoundException e){
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                    catch(Exception e){
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                }
                            }

                            // Reached with flag false only when no label matched the text at all.
                            if (flag == false) {
                                Toast.makeText(getActivity(), "App Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else if(f==120){
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.ebay.com/sch/i.html?_from=R40&_trksid=m570.l1313&_nkw="+names[which].toString()));
                            startActivity(i);

                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.eb);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"u");
                        }

                        else if(f==121){

                        // One try covers both map branches, so any failure from either launch
                        // appears as a toast with the exception's message.
                        try{

                            // Without a location, the query goes out with 0,0 coordinates, so the
                            // search is not centred on the device.
                            if (!gpsTracker.canGetLocation()) {
                                Uri gmmIntentUri = Uri.parse("geo:0.0,0.0?q=" + names[which].toString());
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // Restricting to this package means only Google Maps can handle
                                // the intent; if it cannot start, the catch below shows the
                                // exception's message.
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);

                            } else {

                                // The tracker's latitude and longitude become the geo URI centre,
                                // so the maps search runs around the device's position.
                                Uri gmmIntentUri = Uri.parse("geo:" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() + "?q=" +names[which].toString());
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);

                            }}   catch(Exception e){
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            // This is after the try, so the choice is recorded even when the map
                            // could not be opened.
                            Bitmap img=BitmapFactory.decodeResource(getResources(), R.drawable.pl);
                            ((MainActivity) getActivity()).AddData(names[which].toString(),img,"v");
                        }
                    }
                });
        // The list and the RETRY button share one dialog; tapping a list item dismisses it.
        return builder.create();
    }

    /**
     * Keeps, in their original order, only the apps that have a launch intent; if the check throws
     * for an app, the stack trace is printed and that app is left out.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : list) {
            try {
                if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                    applist.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    /**
     * Inner class, so it writes the enclosing fragment's applist; the pre and post hooks only call
     * super.
     */
    public class LoadApplications extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // The field is assigned only once the whole filtered list is built, so a reader sees
            // either null or the complete list, never a partial one.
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
}
