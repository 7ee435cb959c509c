/*
 * Hosts a screen of voice-search buttons above four swipeable tabs, together with a banner ad, a
 * shared interstitial ad and a quit dialog. Each button stores a request code in flag and calls
 * promptSpeechInput. That method starts the platform speech recognizer with a prompt picked by the
 * code and passes the same code as the request code. onActivityResult then forwards the first
 * recognized phrase and that code to ResultActivity. Many buttons first show the interstitial when
 * one is loaded and prompt only after it closes, while a background task collects launchable apps
 * and AddData stores an icon, text and tag through DatabaseHelper.
 */
package com.galbenex.siriapple.siriassistantvocale;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.neovisionaries.i18n.CountryCode;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.HistoryFragment;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.NewsFragment;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.WeatherFragment;
import com.galbenex.siriapple.siriassistantvocale.FragmentClasses.YouTubeTrendFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * State here is shared by all the listeners set up in onCreate. A listener writes flag just before
 * promptSpeechInput reads it, and the same value returns as requestCode in onActivityResult.
 * mInterstitialAd is a single ad object, so every place that shows it also calls
 * requestNewInterstitial to start loading the next one.
 */
public class MainActivity extends AppCompatActivity {
    private ScrollView scroll;
    public Bitmap img;
    public boolean f1 = false;
    public ArrayList<String> theList;
    // Request code of the pending speech prompt (100..121)
    private int flag;
    /**
     * Holds the last recognized phrase. It is overwritten on every successful recognition result,
     * just before being handed to ResultActivity.
     */
    private String speechData;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * A single interstitial reused by the tab listener and most buttons. Each time one of them
     * shows it, a new AdListener replaces the old one, so only the most recently attached listener
     * reacts to the next close or load failure.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Banner view, loaded once in onCreate with a plain request, independent of the interstitial's
     * reload cycle.
     */
    AdView mview;
    private ImageView weather_search, youtube_search, google_search, wikipedia_search, news_search, amazon_search;
    private GPSTracker gpsTracker;
    private CountryCode[] countryCode;


    /**
     * Null until onCreate assigns it. LoadApplications reads it on a worker thread, so it must be
     * set before that task is executed.
     */
    private PackageManager packageManager = null;
    /**
     * Filled by LoadApplications.doInBackground on a worker thread and null until that task has
     * run. Nothing in onPostExecute signals when it is ready.
     */
    private List<ApplicationInfo> applist = null;

    public SpellCheckerSession mScs;
    private ImageView contact, playstore, twitter, mapsearch, facebook, googleimages,
            like, ducksearch, flipboard, voicetranslate, bingsearch, voicereddit,
            yahoo, imdb_search, imgi1, apps, ebay, places;

    private ImageView ad1, ad2, ad3, share;

    /**
     * Created in onCreate; AddData depends on it, so AddData must not run before onCreate.
     */
    private DatabaseHelper myDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; each lookup assumes its id
        // exists in activity_main.
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        scroll = findViewById(R.id.scroll);
        // The scroll is posted to the view's message queue so it runs after the first layout pass.
        // Called directly here, before the content is measured, there would be no laid-out content
        // to scroll within.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_UP);
            }
        });
        mview=findViewById(R.id.adView3);
        AdRequest adRequest2 =new AdRequest.Builder().build();
        // The banner loads asynchronously; loadAd returns at once and the view fills in whenever
        // the response arrives.
        mview.loadAd(adRequest2);


        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id must be set before the first loadAd, which happens inside
        // requestNewInterstitial on the next line. Swapping these two calls would load with no
        // unit id.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.AdUnitId_interstitial));
        requestNewInterstitial();
        contact = findViewById(R.id.contact);
        google_search = findViewById(R.id.google_search);

        weather_search = findViewById(R.id.weather_search);
        wikipedia_search = findViewById(R.id.wikipedia_search);
        news_search = findViewById(R.id.news_search);
        amazon_search = findViewById(R.id.amazon_search);
        youtube_search = findViewById(R.id.youtube_search);
        playstore = findViewById(R.id.playstore_search);
        twitter = findViewById(R.id.twitter_search);
        mapsearch = findViewById(R.id.map_search);
        facebook = findViewById(R.id.facebook_search);
        googleimages = findViewById(R.id.googleimages_search);
        ducksearch = findViewById(R.id.duck_search);
        flipboard = findViewById(R.id.flipboard_search);
        voicetranslate = findViewById(R.id.voicetranslate_search);
        bingsearch = findViewById(R.id.bing_search);
        voicereddit = findViewById(R.id.voiceredit_search);
        yahoo = findViewById(R.id.yahoo_search);
        imdb_search = findViewById(R.id.imdb_search);
        apps = findViewById(R.id.apps_search);
        ebay = findViewById(R.id.ebay_search);
        places = findViewById(R.id.places_search);
        ad1 = findViewById(R.id.ad1);
        ad2 = findViewById(R.id.ad2);
        ad3 = findViewById(R.id.ad3);
        share = findViewById(R.id.shareit);

        gpsTracker = new GPSTracker(this);
        countryCode = CountryCode.values();
        myDB = new DatabaseHelper(this);
        // packageManager is assigned here because the task started on the next line dereferences
        // it in doInBackground.
        packageManager = getPackageManager();
        // Runs on a worker thread, so applist is still null right after this call returns and
        // stays null until doInBackground finishes.
        new LoadApplications().execute();
        viewPager = findViewById(R.id.viewpager);
        // The adapter has to be attached before setupWithViewPager, which builds one tab per
        // adapter page. setupTabIcons then relabels those tabs by position, so it must come after
        // both calls.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        // Colours the tab strip by position, where 0 to 3 follow the order the fragments were
        // added in setupViewPager. On positions 1 and 3 it also shows the interstitial, but only
        // if one is already loaded; nothing waits for an ad, so an unloaded ad just means no ad
        // this time.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.setBackgroundColor(Color.parseColor("#0288D1"));
                        break;
                    case 1:
                        tabLayout.setBackgroundColor(Color.parseColor("#b1bd5d"));
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // Starts the next load right after showing, so a later tap can find a
                            // loaded ad. Showing consumes the current ad, so without this call
                            // isLoaded would stay false.
                            requestNewInterstitial();
                            // Attached after show. onAdClosed requests yet another ad, and
                            // onAdFailedToLoad only forwards the error code to the superclass.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    requestNewInterstitial();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                }
                            });
                        }
                        break;
                    case 2:
                        tabLayout.setBackgroundColor(Color.parseColor("#ffcc5c"));
                        break;
                    case 3:
                        tabLayout.setBackgroundColor(Color.parseColor("#de4819"));
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            requestNewInterstitial();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    requestNewInterstitial();
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The ad-gated pattern shared by several buttons. If an interstitial is loaded, it is
        // shown and the speech prompt waits for onAdClosed; otherwise the prompt starts at once.
        // Example: with no ad ready, a tap sets flag to 100 and the recognizer opens with the
        // "What do you want to Search" prompt.
        google_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    // onAdFailedToLoad reports on the reload requested on the line above, not on
                    // the ad being shown, and it too sets flag and starts the prompt.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            // flag must hold the right code at the moment promptSpeechInput runs,
                            // because that method reads it both to pick the prompt text and as the
                            // request code. That is why each callback sets it again right before
                            // the call.
                            flag = 100;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 100;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 100;
                    promptSpeechInput();
                }
            }
        });
        // If contacts permission is missing, it is requested through PermissionUtils with request
        // code 2. The speech prompt with code 101 then starts straight away; it does not wait for
        // the user's answer to the permission request.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.READ_CONTACTS) !=
                        PackageManager.PERMISSION_GRANTED) {

                    // Permission is not granted

                    PermissionUtils.requestPermission(MainActivity.this, 2,
                            Manifest.permission.READ_CONTACTS, true);
                }
                flag = 101;
                promptSpeechInput();
            }
        });
        // Prompts immediately with code 110, without an ad. The prompt text shown is whatever
        // promptSpeechInput has under 110, and ResultActivity later receives 110 as link1.
        weather_search.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                flag = 110;
                promptSpeechInput();
            }
        });
        // Direct prompt with code 103. Its prompt text matches the one used for code 100, so only
        // link1 tells ResultActivity the two apart.
        wikipedia_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 103;
                promptSpeechInput();

            }
        });
        // Same ad-gated flow as the search button, with request code 104 in all three paths.
        news_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 104;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 104;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 104;
                    promptSpeechInput();
                }
            }
        });
        // Ad-gated like the search button, with request code 119.
        amazon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 119;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 119;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 119;
                    promptSpeechInput();
                }
            }
        });
        // Ad-gated with request code 106.
        youtube_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 106;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 106;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 106;
                    promptSpeechInput();
                }
            }
        });
        // Ad-gated with request code 107.
        playstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 107;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 107;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 107;
                    promptSpeechInput();
                }
            }
        });
        // Direct prompt with code 108; no ad is involved.
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flag = 108;
                promptSpeechInput();
            }
        });
        // Ad-gated with request code 109.
        mapsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 109;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 109;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 109;
                    promptSpeechInput();
                }
            }
        });
        // Ad-gated with request code 102. The code, not the button, decides the prompt text and
        // what ResultActivity receives.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 102;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 102;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 102;
                    promptSpeechInput();
                }
            }
        });
        googleimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);

                        }
                    });
                }
            }
        });
        // From here to imdb_search, every button except yahoo prompts immediately with its own
        // code, running from 112 through 118.
        ducksearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 112;
                promptSpeechInput();
            }
        });
        flipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 113;
                promptSpeechInput();
            }
        });
        voicetranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 114;
                promptSpeechInput();
            }
        });
        bingsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 115;
                promptSpeechInput();
            }
        });
        voicereddit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 116;
                promptSpeechInput();
            }
        });
        // Ad-gated with request code 117, the one exception among the neighbouring direct-prompt
        // buttons.
        yahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 117;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 117;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 117;
                    promptSpeechInput();
                }
            }
        });
        imdb_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 118;
                promptSpeechInput();
            }
        });
        final GifImageView likeus = findViewById(R.id.likeus_search);
        likeus.animate();
        likeus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }
                    });
                }
            }
        });
        // Ad-gated with request code 105.
        apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            flag = 105;
                            promptSpeechInput();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            flag = 105;
                            promptSpeechInput();
                        }
                    });
                } else {
                    flag = 105;
                    promptSpeechInput();
                }
            }
        });
        // Direct prompt with code 120. Example: saying "red shoes" yields link = "red shoes" and
        // link1 = 120 in the bundle for ResultActivity.
        ebay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 120;
                promptSpeechInput();
            }
        });
        // Direct prompt with code 121, the highest code promptSpeechInput handles.
        places.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 121;
                promptSpeechInput();
            }
        });
        // Direct prompt with code 111, whose prompt text is the one promptSpeechInput lists under
        // 111.
        ad1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 111;
                promptSpeechInput();
            }
        });
        ad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }
                    });
                }
            }
        });
        // Opens this application's store page through a market: URI. queryIntentActivities is
        // checked first, so on a device with no app for that scheme the tap does nothing instead
        // of throwing ActivityNotFoundException.
        ad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
            }
        });
        // Shares a plain-text message through the system chooser. The text contains a store web
        // link built from getPackageName, and any exception while starting the chooser is caught
        // and dropped, so a failure leaves the tap with no visible effect.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nMy Application :\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {

                }
            }
        });

    }


    /**
     * Relabels tabs by position and therefore relies on the four pages added in setupViewPager.
     * With fewer pages, getTabAt would return null for the missing positions and the setText call
     * would throw.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setText("YouTube");
        tabLayout.getTabAt(1).setText("News");
        tabLayout.getTabAt(2).setText("Weather");
        tabLayout.getTabAt(3).setText("History");
    }

    /**
     * The order of addFrag fixes each tab's position: 0 is the trend page, 1 news, 2 weather and 3
     * history. The tab listener's colours and its ad positions 1 and 3 depend on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new YouTubeTrendFragment(), "ONE");
        adapter.addFrag(new NewsFragment(), "TWO");
        adapter.addFrag(new WeatherFragment(), "THREE");
        adapter.addFrag(new HistoryFragment(), "FOUR");
        viewPager.setAdapter(adapter);
    }


    /**
     * Builds one free-form recognition intent in the device language, then uses flag for two
     * things: choosing the prompt text and serving as the request code. That request code lets
     * onActivityResult route the answer.
     */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // toLanguageTag gives a BCP 47 tag; for example, a default locale of English (United
        // States) gives "en-US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag());


        try {
            // The branches differ only in their prompt text. A flag outside 100 to 121, such as
            // the initial 0, matches no branch, so nothing is launched and no error is shown.
            if (flag == 100) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What do you want to Search");
                startActivityForResult(intent, flag);
            } else if (flag == 101) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please Tell The Name of the Contact");
                startActivityForResult(intent, flag);
            } else if (flag == 102) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Tell me Place Name i'll show you the Weather");
                startActivityForResult(intent, flag);
            } else if (flag == 103) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What do you want to Search");
                startActivityForResult(intent, flag);
            } else if (flag == 104) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please Tell the category of the News you want to see");
                startActivityForResult(intent, flag);
            } else if (flag == 105) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Tell any item you wanna Search ");
                startActivityForResult(intent, flag);
            } else if (flag == 106) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Tell any thing you wanna Search on YouTube");
                startActivityForResult(intent, flag);
            } else if (flag == 107) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "PlayStore Search");
                startActivityForResult(intent, flag);
            } else if (flag == 108) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Twitter Search");
                startActivityForResult(intent, flag);
            } else if (flag == 109) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Google Map");
                startActivityForResult(intent, flag);
            } else if (flag == 110) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Facebook Search");
                startActivityForResult(intent, flag);
            } else if (flag == 111) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Google Images");
                startActivityForResult(intent, flag);
            } else if (flag == 112) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search duck go duck");
                startActivityForResult(intent, flag);
            } else if (flag == 113) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "FlipBoard Search");
                startActivityForResult(intent, flag);
            } else if (flag == 114) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Translator");
                startActivityForResult(intent, flag);
            } else if (flag == 115) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Bing Search");
                startActivityForResult(intent, flag);
            } else if (flag == 116) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Item on Reddit");
                startActivityForResult(intent, flag);
            } else if (flag == 117) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Item on Yahoo");
                startActivityForResult(intent, flag);
            } else if (flag == 118) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Imdb");
                startActivityForResult(intent, flag);
            } else if (flag == 119) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search For App");
                startActivityForResult(intent, flag);
            } else if (flag == 120) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search On Ebay");
                startActivityForResult(intent, flag);
            } else if (flag == 121) {
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search NearBy Places");
                startActivityForResult(intent, flag);
            }
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    "Device not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the default dispatch of results to fragments hosted by this
        // activity.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                // A cancelled recognition, a failed one, or a null result intent sends nothing on,
                // and speechData keeps its previous value.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first alternative from EXTRA_RESULTS, so this line depends on the
                    // recognizer returning a list with at least one entry.
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    // The phrase goes under key "link" and the request code under "link1".
                    // Example: code 106 with the phrase "cat videos" produces link = "cat videos"
                    // and link1 = 106.
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            }
            case 101:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 103:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 104:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 105:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 106:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 107:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 108:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 109:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 110:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 111:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 112:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 113:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 114:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 115:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 116:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 117:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 118:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 119:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 120:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;
            case 121:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    speechData = result.get(0);
                    Intent top = new Intent(MainActivity.this, ResultActivity.class);
                    Bundle b = new Bundle();
                    b.putString("link", speechData);
                    b.putInt("link1", requestCode);
                    top.putExtras(b);
                    startActivity(top);
                }
                break;

        }
    }

    // Collects the installed applications that can be launched
    private class LoadApplications extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on a worker thread. GET_META_DATA makes each ApplicationInfo carry its meta-data
         * bundle as well, and the filtered list replaces the applist field in one assignment.
         */
        @Override
        protected Void doInBackground(Void... params) {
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
     * Keeps, in input order, only the entries for which the package manager returns a launch
     * intent for the package. An entry whose lookup throws has its stack trace printed and is left
     * out, and an empty input yields an empty list. The local list shadows the applist field; only
     * the caller assigns the field.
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
     * Builds a fresh request that registers one device id as a test device, then starts loading it
     * into the shared interstitial. Loading is asynchronous, so isLoaded stays false until the
     * load completes. It must run only after setAdUnitId, which onCreate ensures.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);
        ad.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions And Feedback");
        // Back and touches outside are ignored, so one of the three buttons must be pressed to
        // leave the dialog.
        ad.setCancelable(false);
        ad.setTitle(getResources().getString(R.string.app_name));
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        ad.setNeutralButton("Quit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(MainActivity.this, GoodBye.class);
                startActivity(i);
                // finish runs after starting GoodBye, so pressing back from GoodBye cannot return
                // to this screen.
                finish();

            }
        });


        ad.setPositiveButton("Feedback", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // Same resolvability check as the ad3 button: with no handler for market: URIs,
                // Feedback only dismisses the dialog.
                if (getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
                    startActivity(rateAppIntent);
                }
            }
        });

        // AlertDialog.getButton returns the buttons only once the dialog has been shown. The
        // recolouring below therefore has to follow show(); done earlier, each getButton would
        // return null.
        AlertDialog alert = ad.create();
        alert.show();

        Button neutral = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutral.setTextColor(getResources().getColor(R.color.colorAccent));

        Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.black));

        Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Compresses the icon to PNG bytes, wraps them with the text and tag in a Contact, and inserts
     * that through DatabaseHelper.addData. It then toasts success or failure depending on the
     * boolean addData returns. A null icon throws at compress, before anything reaches the
     * database.
     */
    public void AddData(String newEntry, Bitmap icon, String tag) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 50 for this format and the
        // bytes keep the full image.
        icon.compress(Bitmap.CompressFormat.PNG, 50, stream);
        // This local byte array shadows the Bitmap field img; the field is neither read nor
        // changed here.
        byte[] img = stream.toByteArray();
        boolean insertData = myDB.addData(new Contact(img, newEntry,tag));

        if (insertData) {
            Toast.makeText(MainActivity.this, "Data Successfully Inserted!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MainActivity.this, "Something went wrong :(", Toast.LENGTH_LONG).show();
        }
    }

}
