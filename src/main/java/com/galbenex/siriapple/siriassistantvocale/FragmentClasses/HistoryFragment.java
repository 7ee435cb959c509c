/*
 * Shows recent contacts from DatabaseHelper as name-and-picture pairs in four fixed slots of the
 * history layout, and offers a button that opens the History activity. The view lookups and the
 * database helper are set up in onViewCreated before anything reads them. ShowRecords first runs
 * one second later through a Handler post, and again on each swipe-to-refresh, both on the main
 * thread. The same button tap that opens History also shows an interstitial ad if one has finished
 * loading, then starts loading the next one.
 */
package com.galbenex.siriapple.siriassistantvocale.FragmentClasses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galbenex.siriapple.siriassistantvocale.Contact;
import com.galbenex.siriapple.siriassistantvocale.DatabaseHelper;
import com.galbenex.siriapple.siriassistantvocale.History;
import com.galbenex.siriapple.siriassistantvocale.R;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    /**
     * Created in onViewCreated before the delayed post and the refresh listener are registered, so
     * ShowRecords never sees it unset.
     */
    private DatabaseHelper db;
    SwipeRefreshLayout refreshLayout;
    /**
     * Parallel with image: slot i of each shows the name and picture of the ith contact, and the
     * four entries match the four text view ids.
     */
    TextView []tv=new TextView[4];
    TextView message;
    ImageView []image=new ImageView[4];
    TextView historyButton;
    ImageView img,img1,img2,img3;

    /**
     * A single ad object that is reused: each requestNewInterstitial call starts a new load on it.
     */
    private InterstitialAd mInterstitialAd;

    public HistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.swiperefresh);
        historyButton=view.findViewById(R.id.btn);

        tv[0]=view.findViewById(R.id.txt);
        tv[1]=view.findViewById(R.id.txt1);
        tv[2]=view.findViewById(R.id.txt2);
        tv[3]=view.findViewById(R.id.txt3);

        message=view.findViewById(R.id.message);

        image[0]=view.findViewById(R.id.img);
        image[1]=view.findViewById(R.id.img1);
        image[2]=view.findViewById(R.id.img2);
        image[3]=view.findViewById(R.id.img3);

        // Opened with the host activity as context; getActivity() is non-null here because the
        // view is being attached.
        db = new DatabaseHelper(getActivity());

        //Request interstitial ad
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.AdUnitId_interstitial));
        // The first load starts now, so an ad may already be loaded by the first button tap.
        requestNewInterstitial();

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),History.class);
                startActivity(i);

                //Display interstitial ad
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    // The listener is attached after show, and from then on each close starts
                    // another load.
                    mInterstitialAd.setAdListener(new AdListener(){
                        public void onAdClosed(){
                            requestNewInterstitial();
                        }
                    });
                }
            }
        });

        //Implement onRefresh for swipe layout
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                    // The empty message is hidden before ShowRecords runs, which shows it again
                    // when the list is still empty.
                    message.setVisibility(View.INVISIBLE);

                    ShowRecords();

                    // ShowRecords runs synchronously on the main thread, so the spinner can stop
                    // as soon as it returns.
                    refreshLayout.setRefreshing(false);
            }
        });

        //Show the records after a one-second delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowRecords();
            }
        }, 1000);

    }

    private void ShowRecords() {

       // Copies the helper's result into a fresh list before indexing it.
       ArrayList<Contact> contacts = new ArrayList<>(db.getLatestContacts());

        // With two contacts, slots 0 and 1 are filled and shown while slots 2 and 3 keep their
        // current state; the history button appears only when at least one record exists.
        if (contacts.size() != 0) {
            for (int i = 0; i < contacts.size(); i++) {
                tv[i].setText(contacts.get(i).getFName());
                image[i].setImageBitmap(convertToBitmap(contacts.get(i).getImage()));
                tv[i].setVisibility(View.VISIBLE);
                image[i].setVisibility(View.VISIBLE);
            }
            historyButton.setVisibility(View.VISIBLE);
        }else {
            //show message when empty
            message.setVisibility(View.VISIBLE);
        }
    }

    //Method to convert byte to bitmap
    private Bitmap convertToBitmap(byte[] b){

        // decodeByteArray returns null when the bytes are not a decodable image, and
        // setImageBitmap(null) then leaves the slot with no picture.
        return BitmapFactory.decodeByteArray(b, 0, b.length);

    }

    private void requestNewInterstitial() {
        // Each call builds a new request; addTestDevice marks the listed device to receive test
        // ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
