/*
 * Checks MainActivity and the menu it shares with the loading screen, with the ad stubs posting
 * load and show answers to the main looper. The list waits behind one view until the interstitial
 * load answers. Each entry opens ImageLoadingActivity with its number only after the interstitial
 * is dismissed, and the banner stays hidden meanwhile; failed loads show the list and open entries
 * at once. Menu links start view intents whose failures are caught, and the consent choice decides
 * whether later banner requests carry npa "1".
 */
package com.evvito.texture_packs_mod;

import static com.evvito.texture_packs_mod.ImageLoadingActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The six title views in entry order; the view at index i shows "Texture pack # " followed by
     * i + 1.
     */
    private static final int[] TITLES = {R.id.Jq614mba, R.id.muu3ebuvx, R.id.miarfxxdydczhw,
            R.id.lh8urleus, R.id.jj07k8siny10a9ec, R.id.Zxjlkloh9k7rp60};

    @Before
    public void loadsSucceed() {
        // The ad stubs' static switches may be set by a test, so each test starts with loads and
        // shows succeeding.
        AdRequest.failLoads = false;
        InterstitialAd.failShows = false;
    }

    @Test
    public void showsSixEntriesOnceTheInterstitialLoadEnds() {
        // Only create has run, so the interstitial load answer is not yet delivered: raptwrmpfsni
        // shows and Kmaa8a0rnpw8vf6ys is gone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.raptwrmpfsni).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Kmaa8a0rnpw8vf6ys).getVisibility());

        // Resuming and idling delivers the load answer, and the two views swap visibility.
        controller.start().resume();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.raptwrmpfsni).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Kmaa8a0rnpw8vf6ys).getVisibility());
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals("Texture pack # " + (i + 1),
                    ((TextView) activity.findViewById(TITLES[i])).getText().toString());
        }
    }

    @Test
    public void entriesOpenTheLoadingScreenAfterTheInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // The views that open entries one to six in order; the view at index i sends i + 1 as the
        // extra, so the first sends "1".
        int[] opens = {R.id.vqihtmqfdvntl, R.id.Xurnvmsd, R.id.fkmbgjqcl, R.id.rs8ashfdzlmnvfi2g,
                R.id.mwtz9sgt9s4erz6ul, R.id.rwinddvfxi};
        for (int i = 0; i < opens.length; i++) {
            // The click hides the banner and waits for the posted interstitial show; the loading
            // screen starts only after idle delivers its dismissal.
            activity.findViewById(opens[i]).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
            assertNull(shadowOf(activity).getNextStartedActivity());
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageLoadingActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), next.getStringExtra("Whrddebbclkxfo"));
            // Pausing and resuming brings the banner back before the next entry is tried.
            controller.pause().resume();
            idle();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
        }
    }

    @Test
    public void failedAdLoadsStillShowTheEntriesAndOpenThemAtOnce() {
        // With every load failing there is no interstitial, so a click starts the screen at once,
        // with no idle in between.
        AdRequest.failLoads = true;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.raptwrmpfsni).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Kmaa8a0rnpw8vf6ys).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        activity.findViewById(R.id.Gowxwvwyawu).performClick();
        assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra("Whrddebbclkxfo"));
    }

    @Test
    public void menuLinksOpenOnBothScreensAndFailuresAreSwallowed() {
        // Both screens offer the same menu ids, so each is checked in turn.
        Activity[] screens = {Robolectric.setupActivity(MainActivity.class), ImageLoadingActivityTest.open("1")};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.Houfevfjxoo0qytd);
            Intent link = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(screen.getString(R.string.esavnixu2mmj), link.getDataString());
            shadowOf(screen).clickMenuItem(R.id.cwnmkme6i9x2mw6l);
            assertEquals(screen.getString(R.string.Ibbuqbve), shadowOf(screen).getNextStartedActivity().getDataString());
        }
        // From here startActivity throws for any intent nothing resolves; both screens must catch
        // it and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.Houfevfjxoo0qytd);
            shadowOf(screen).clickMenuItem(R.id.cwnmkme6i9x2mw6l);
            assertFalse(screen.isFinishing());
        }
    }

    /** Opens the consent form from the screen's menu and presses one of its buttons. */
    private static void consent(Activity screen, int button) {
        // Idling lets the stub deliver onConsentFormLoaded, after which the form shows up as the
        // latest dialog.
        shadowOf(screen).clickMenuItem(R.id.Qz66sonqvry);
        idle();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stub puts its privacy URL into the message, so this checks that URL is the Ibbuqbve
        // string.
        assertEquals(screen.getString(R.string.Ibbuqbve), shadowOf(form).getMessage().toString());
        // Button 0 stands for cancelling the form, which the stub reports as UNKNOWN.
        if (button == 0) form.cancel();
        else form.getButton(button).performClick();
        idle();
    }

    private static Bundle bannerExtras(Activity screen) {
        // Null when the banner's last request carried no bundle for AdMobAdapter; if the banner
        // never loaded, getRequest gives null and this throws NullPointerException.
        return ((AdView) screen.findViewById(R.id.bannerAdView)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void consentChoiceSetsNpaOnTheNextScreensAdRequests() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Choosing non-personalized makes the next screen's banner request carry npa "1".
        consent(main, DialogInterface.BUTTON_NEGATIVE);
        ImageLoadingActivity loading = ImageLoadingActivityTest.open("1");
        assertEquals("1", bannerExtras(loading).getString("npa"));

        // Cancelling, reported as UNKNOWN, leaves the earlier choice in force for a newly opened
        // screen.
        consent(loading, 0);
        assertEquals("1", bannerExtras(ImageLoadingActivityTest.open("1")).getString("npa"));

        // Choosing personalized drops the extras bundle, so a fresh main screen's banner request
        // has none.
        consent(loading, DialogInterface.BUTTON_POSITIVE);
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertNull(bannerExtras(main));
    }
}
