/*
 * Shows one preview image from the app's assets, runs a two-phase simulated progress sequence on a
 * background thread, and then lets the user continue to ViewerActivity after an interstitial ad.
 * The preview path comes from a suffix passed in the launching Intent. onResume loads an
 * interstitial. When that load succeeds or fails, a banner load follows. The ad's callbacks,
 * showInterstitialAd and finish all go through proceedAfterAd, and the shared flags launchNext and
 * nextIntent decide whether it starts ViewerActivity or closes this screen. A one-time rating
 * dialog and an ad-consent form from the options menu store their results in SharedPreferences.
 */
package com.evvito.texture_packs_mod;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView progressText;
    private Button startButton, retryButton;
    /**
     * imageIndex is fixed at "1" and is joined into the asset path before imageSuffix, which stays
     * null until onCreate reads it from the Intent.
     */
    String imageSuffix, imageIndex = "1";
    /**
     * Created on the main thread, so every Runnable posted through it from the worker thread runs
     * on the UI thread, where views may be touched.
     */
    private Handler uiHandler = new Handler();
    /**
     * Written by the worker thread and read inside the Runnables posted to the UI thread, so the
     * UI may show a value a step or more ahead of the one current when the post was made.
     */
    private int progress = 0;
    /**
     * nextIntent is set only by the retry click, together with launchNext = true, and
     * proceedAfterAd starts it only while that flag is still true.
     */
    private Intent nextIntent;
    private boolean launchNext;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    /**
     * Key under PREFS_NAME for the personalized-ads choice; it defaults to true when unset and is
     * rewritten by the consent form.
     */
    private static final String PERSONALIZED_ADS_KEY = "Shol417c1t6";
    public static final String PREFS_NAME = "bqjihr3e1jfun6n";
    long nowSeconds;
    /**
     * Key under RATING_PREFS_NAME that records the rating dialog as already handled, so it is
     * offered at most once.
     */
    private static final String RATING_SHOWN_KEY = "Qlsnqnj";
    public static final String RATING_PREFS_NAME = "Pwslzty8";
    private boolean personalizedAds;
    private ConsentForm consentForm;

    /** Load an interstitial ad only if one isn't preloaded and cached. */
    @Override
    public void onResume() {
        super.onResume();
        // A non-null interstitialAd is a loaded ad not yet shown, because the show and
        // show-failure callbacks null it, so no second load is requested while one is waiting.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // With personalized ads off, the "npa" extra set to "1" on the AdMob adapter asks for
        // non-personalized ads; otherwise a plain request is built.
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa","1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }
        else adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.Au1pimw),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves interstitialAd null, so showInterstitialAd and
                        // finish fall straight through to proceedAfterAd or super.finish instead
                        // of waiting on an ad.
                        interstitialAd = null;
                        loadBannerAd();
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Callbacks are attached before the ad can be shown, so dismissal or a
                        // show failure always hands control back to proceedAfterAd.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        proceedAfterAd();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Nulling the ad as soon as it appears keeps finish and
                                        // showInterstitialAd from showing the same ad again, and
                                        // lets onResume load a fresh one.
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        proceedAfterAd();
                                    }
                                });
                        // The banner is loaded only after the interstitial load settles, on both
                        // the success and failure paths.
                        loadBannerAd();
                    }
                });
    }

    private void loadBannerAd(){
        AdRequest adRequest;
        if(!personalizedAds){
            Bundle extras = new Bundle();
            extras.putString("npa","1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).
                    build();
        }
        else adRequest = new AdRequest.Builder().build();
        // The listener is attached after loadAd, and it keeps the banner hidden unless a load
        // succeeds.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAdView.setVisibility(View.GONE);
            }
        });
    }
    // Create an options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.fvwsrie8s4ecl7iu, menu);
        return true;
    }

    // Handle Options Menu clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item swallows any exception from starting its activity or consent form, so
        // a missing browser leaves the user on this screen.
        switch (item.getItemId()) {

            case R.id.Houfevfjxoo0qytd:
                Uri moreApps = Uri.parse(getString(R.string.esavnixu2mmj));
                Intent goToMore = new Intent(Intent.ACTION_VIEW, moreApps);
                try {
                    startActivity(goToMore);
                } catch (Exception e) {
                    // Do nothing
                }
                return true;
            case R.id.cwnmkme6i9x2mw6l:
                Uri privPolicy = Uri.parse(getString(R.string.Ibbuqbve));
                Intent goToPriv = new Intent(Intent.ACTION_VIEW, privPolicy);
                try {
                    startActivity(goToPriv);
                } catch (Exception e) {
                    // Do nothing
                }
               return true;
            case R.id.Qz66sonqvry:
                try {
                    showConsentForm();
                } catch (Exception e) {
                    // Do nothing
                }
                return true;
            default:
                // Do nothing
                break;
        }
        // Unknown items also return true, so the event is reported as consumed.
        return true;
    }

    private void showInterstitialAd(){
        // The banner is hidden before the interstitial covers the screen, and it stays hidden if
        // the code moves on straight to the next screen.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        else proceedAfterAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fwff64ljz);

        bannerAdView = findViewById(R.id.bannerAdView);
        // The preference is read once here, so a choice saved later by the consent form only
        // affects ad requests after the activity is created again.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY,true);

        ImageView imageView = findViewById(R.id.Jueomz520);

        // If the extra is missing, getStringExtra gives null and the concatenation below spells it
        // out, e.g. "Cfsscdql1wdj0/ha65ferm1null.jpg", which loadAssetBitmap turns into a null
        // bitmap.
        imageSuffix = getIntent().getStringExtra("Whrddebbclkxfo");

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(loadAssetBitmap(this,"Cfsscdql1wdj0/ha65ferm"+imageIndex+imageSuffix+".jpg"));
        nowSeconds = System.currentTimeMillis() / 1000;

        // Obtain references to the views

        progressBar = findViewById(R.id.xp2bp08gpm);
        progressText = findViewById(R.id.uh2c96mysyrsdhvtp);
        startButton = findViewById(R.id.Qhrvxriwjgg);
        retryButton = findViewById(R.id.xmxmmanzvo);
        retryButton.setVisibility(View.INVISIBLE);

        // The resource string is parsed as a Unix time in seconds, so the rating dialog is
        // considered only once the current time passes it; showRatingDialog then also checks the
        // stored flag.
        if (nowSeconds > Long.parseLong(getString(R.string.srxspxttrldj))) {
            showRatingDialog();
        }
        // Create a Runnable to execute in a background thread
        final Runnable progressTask = new Runnable() {

            // Phase one waits 971 ms and then takes 100 steps of 8 to 352 ms each, about 18 s on
            // average. After a 1233 ms pause, phase two takes 100 steps of 5 to 202 ms, about 10
            // s.
            @Override
            public void run() {

                // First progress bar task

                SystemClock.sleep(971L);

                // progress is incremented before the sleep and the post, so the displayed values
                // run from 1 to 100 followed by the suffix resource.
                while (progress < 100) {
                    Random random =  new Random();
                    progress++;
                    SystemClock.sleep(8 + random.nextInt(345));

                    // Post a Runnable that will run in the main (UI) thread

                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            // Update the progress bar

                            progressBar.setProgress(progress);

                            // Update the text view

                            progressText.setText(String.valueOf(progress)+getString(R.string.h1b2wggo));
                        }
                    });

                } // End of task 1

                // Update the progress bar, and the TextView

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // Update the progress bar text view

                        progressText.setText(getString(R.string.suy1ga0y9q8yke6x6));
                    }

                });

                // Second progress bar task. The progress value is reset on this thread, which
                // reads it, rather than left to the UI thread to do within the pause.

                SystemClock.sleep(1233L);
                progress = 0;

                while (progress < 100) {
                    Random random = new Random();
                    progress++;
                    SystemClock.sleep(5 + random.nextInt(198));

                    // Post a Runnable that will run in the main (UI) thread

                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            // Update the progress bar

                            progressBar.setProgress(progress);

                            // Update the progress bar text view

                            progressText.setText(String.valueOf(progress)+getString(R.string.Lsvp8ab1spd));
                        }
                    });

                } // End of task 2

                // Update the UI when complete

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // The retry button appears only after both phases finish; its click is
                        // what leads on to ViewerActivity.
                        retryButton.setVisibility(View.VISIBLE);

                        // Reset the progress value and update the UI

                        progress = 0;
                        progressText.setText(getString(R.string.Apmje6cx9qnii6w));
                    }

                });
            }
        };

        // Click listener so launch the progress bar, given the appropriate conditions
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the start button blocks a second worker thread that would share the
                // same progress counter.
                retryButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                new Thread(progressTask).start();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets this screen to its initial state before moving on, so returning from
                // ViewerActivity shows an enabled start button and an empty progress area.
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // ViewerActivity receives the same suffix extra that this screen was started with.
                nextIntent = new Intent(ImageLoadingActivity.this, ViewerActivity.class);
                launchNext = true;
                nextIntent.putExtra("Whrddebbclkxfo",imageSuffix);
                // launchNext was set just above, so proceedAfterAd starts ViewerActivity either
                // after the ad is dismissed or at once if no ad is loaded.
                showInterstitialAd();
            }
        });
    }// End of onCreate

    private void showRatingDialog(){
        boolean ratingShown = getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY,false);
        // When the flag is unset it defaults to false, so a fresh install sees the dialog.
        if(!ratingShown){
            try {
                LayoutInflater rbInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final AlertDialog.Builder builder = new AlertDialog.Builder(ImageLoadingActivity.this);
                View ratingView = rbInflater.inflate(R.layout.j9ahiy6nv,null);
                RatingBar ratingBar= ratingView.findViewById(R.id.Z6o3ssaoh6kfsq5);
                // The dialog cannot be dismissed by tapping outside or pressing back; it closes
                // only through the positive button.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.D49p1otpqvj),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A rating of 3 stars or fewer only shows a toast. For example, 4
                                // stars opens the store page for this package, first with the
                                // market: scheme and, if no app handles it, with the web store
                                // URL.
                                if (ratingBar.getRating()<=3) Toast.makeText(ImageLoadingActivity.this, getString(R.string.Lgrsxtd),
                                        Toast.LENGTH_LONG).show();
                                else {
                                    //Open store
                                    try {
                                        Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                        startActivity(marketIntent);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                }
                            }
                        });
                builder.setView(ratingView);
                builder.setTitle(getString(R.string.dselwvzxnvwpy8yp));
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is written even if building or showing the dialog threw, so the prompt is
            // never attempted twice.
            getSharedPreferences(RATING_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY,true).commit();
        }
    }


    // Load a Bitmap image from an asset
    public static Bitmap loadAssetBitmap(Context c, String path) {

        // Opening, decoding and closing happen in one try block, so a missing asset yields null
        // and logs a stack trace instead of throwing.
        AssetManager assetManager = c.getResources().getAssets();

        Bitmap bitmap = null;

        InputStream inputStream = null;

        // Use a try block to handle a potential file not found exception

        try {

            // Open the file as a stream

            inputStream = assetManager.open(path);

            // Use BitmapFactory to create a Bitmap from the stream of data

            bitmap = BitmapFactory.decodeStream(inputStream);

            // Close the input after use

            inputStream.close();

        } catch (IOException e) {

            e.printStackTrace();

        }

        // Null when the asset cannot be opened or BitmapFactory cannot decode it; the ImageView is
        // then simply left without an image.
        return bitmap;

    }

    /**
     * Both ad callbacks and showInterstitialAd end here: with launchNext set it opens
     * ViewerActivity and keeps this activity alive; otherwise it closes this one through the
     * overridden finish.
     */
    private void proceedAfterAd(){
        if(launchNext){
            startActivity(nextIntent);
        }
        else finish();
    }

    @Override
    public void finish() {
        // Any call to finish, including the back button, first tries to show a waiting
        // interstitial.
        bannerAdView.setVisibility(View.GONE);
        launchNext = false;
        // launchNext is cleared first, so dismissing this ad runs proceedAfterAd(), which calls
        // finish() again. onAdShowedFullScreenContent, or onAdFailedToShowFullScreenContent, has
        // already nulled interstitialAd by then, so the second call reaches super.finish() and the
        // ad is not shown twice.
        if (interstitialAd != null) interstitialAd.show(this);
        else  super.finish();
    }

    private void showConsentForm(){
        // If the privacy-policy string is not a valid URL, privacyUrl stays null and is still
        // passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ibbuqbve));
        } catch (MalformedURLException e) {
            // Do nothing
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after it has loaded, from this callback, because
                        // load below is asynchronous.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only PERSONALIZED and NON_PERSONALIZED change the stored preference; any
                        // other status leaves the earlier choice in place.
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,false).commit();
                        }
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY,true).commit();
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

}
