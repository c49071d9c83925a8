/*
 * Drives ImageLoadingActivity and its viewer through Robolectric, with the stub ad classes posting
 * their answers to the main looper, so idling that looper delivers each ad callback. Helpers open
 * the screen for an entry, idle the looper, read the centre colour of a shown picture, and run the
 * start button's background load to its end. The tests check the picture and the two-stage
 * progress texts, and that retry and leaving wait for the interstitial. They also check how the
 * rating dialog answers low and high ratings and remembers that it was answered.
 */
package com.evvito.texture_packs_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingActivityTest {

    /**
     * Both ad stubs read these static switches and a test may set them, so each test starts with
     * loads and shows succeeding.
     */
    @Before
    public void loadsSucceed() {
        AdRequest.failLoads = false;
        InterstitialAd.failShows = false;
    }

    /**
     * setup() runs the lifecycle up to resumed; idling afterwards delivers the ad load answers the
     * stubs posted, so callers get the screen with its ads settled.
     */
    static ImageLoadingActivity open(String entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLoadingActivity.class)
                .putExtra("Whrddebbclkxfo", entry);
        ImageLoadingActivity activity = Robolectric.buildActivity(ImageLoadingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task due on the main looper, including the stubs' posted ad callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the centre of the picture that an ImageView shows. */
    static int shownColour(ImageView view) {
        // The cast holds only when the view was given a bitmap, as setImageBitmap does; any other
        // drawable throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The mask drops alpha and the low four bits of each channel, so small shifts still match:
        // 0x1D87E4 and 0x1E88E5 both give 0x1080E0, while 0x1F88E5 and 0x2088E5 still differ.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xF0F0F0;
    }

    /** Clicks Start, lets the load's thread run to its end, then the main looper; returns the texts shown. */
    static List<String> runLoad(ImageLoadingActivity activity) throws InterruptedException {
        // The watcher records each text the view is given, in order.
        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.uh2c96mysyrsdhvtp)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // Threads alive before the click; any thread missing from this set afterwards is taken as
        // started by the load, and one that already ended by the second snapshot is not listed and
        // needs no join.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.findViewById(R.id.Qhrvxriwjgg).performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Each new thread gets up to ten seconds; if one still runs after that, the test goes
            // on without it.
            if (!before.contains(thread)) thread.join(10_000);
        }
        // Updates posted from the load's thread reach the view only when the main looper runs
        // them.
        idle();
        // distinct keeps the first occurrence of each text in order, so a text set repeatedly is
        // listed once.
        return shown.stream().distinct().collect(Collectors.toList());
    }

    @Test
    public void showsTheEntrysPictureAndRunsBothStagesOfTheLoad() throws Exception {
        // The expected colour goes through the same mask that shownColour applies.
        ImageLoadingActivity activity = open("3");
        assertEquals(0x1E88E5 & 0xF0F0F0, shownColour(activity.findViewById(R.id.Jueomz520)));
        Button start = activity.findViewById(R.id.Qhrvxriwjgg);
        View retry = activity.findViewById(R.id.xmxmmanzvo);
        assertEquals(View.INVISIBLE, retry.getVisibility());

        List<String> shown = runLoad(activity);

        assertFalse(start.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xp2bp08gpm).getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.xp2bp08gpm)).getProgress());
        // Expected order: the first stage at 100 with its suffix, its message, then the second
        // stage at 100 and its message; retry becomes visible only after all of them.
        assertEquals(Arrays.asList(
                "100" + activity.getString(R.string.h1b2wggo),
                activity.getString(R.string.suy1ga0y9q8yke6x6),
                "100" + activity.getString(R.string.Lsvp8ab1spd),
                activity.getString(R.string.Apmje6cx9qnii6w)), shown);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void retryOpensTheViewerBehindTheInterstitial() throws Exception {
        ImageLoadingActivity activity = open("5");
        runLoad(activity);
        activity.findViewById(R.id.xmxmmanzvo).performClick();
        // Retry enables start again at once, but the viewer opens only after the stub's posted
        // show ends in dismissal, so nothing has started yet.
        assertTrue(activity.findViewById(R.id.Qhrvxriwjgg).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());

        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("Whrddebbclkxfo"));
        // The viewer is built from the very intent retry started, so it reads the same extra.
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, next).setup().get();
        assertEquals(0x8E24AA & 0xF0F0F0, shownColour(viewer.findViewById(R.id.viewerImage)));
    }

    /**
     * The latest dialog is the rating dialog left showing by open(); the positive button submits
     * the stars.
     */
    static void rateInTheDialog(float stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.Z6o3ssaoh6kfsq5)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void lowRatingThanksAndTheDialogIsOfferedOnce() {
        ImageLoadingActivity activity = open("1");
        // Three stars only thank with a toast and start nothing.
        rateInTheDialog(3);
        assertEquals(activity.getString(R.string.Lgrsxtd), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second open shows no new dialog, so the latest is still the first: the answer is
        // remembered.
        Dialog first = ShadowDialog.getLatestDialog();
        open("1");
        assertEquals(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void highRatingOpensTheMarketOrElseTheWebListing() {
        ImageLoadingActivity activity = open("1");
        // Four stars already count as high and open the market link.
        rateInTheDialog(4);
        assertEquals("market://details?id=com.evvito.texture_packs_mod",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Clearing the rating preferences makes the next open offer the dialog again.
        RuntimeEnvironment.getApplication().getSharedPreferences(ImageLoadingActivity.RATING_PREFS_NAME, 0).edit().clear().commit();
        // Registers one activity for http views; with checkActivities(true), startActivity throws
        // ActivityNotFoundException for any intent nothing resolves, so the market link fails and
        // the web listing is opened instead.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity = open("1");
        rateInTheDialog(5);
        assertEquals("http://play.google.com/store/apps/details?id=com.evvito.texture_packs_mod",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // On a device, back ends in finish(); Robolectric's back press marks the activity finished
    // without calling it, so the test calls finish() itself.
    @Test
    public void leavingShowsTheLoadedInterstitialBeforeClosing() {
        // With an interstitial loaded, finish() shows it first, and the activity is finishing only
        // once the idle delivers the dismissal.
        ImageLoadingActivity activity = open("1");
        activity.finish();
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());

        // A failed show still ends in finishing, within the few tasks run below.
        InterstitialAd.failShows = true;
        activity = open("1");
        activity.finish();
        // A few tasks are ample here; a failed show that is offered again would never end.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.isFinishing());

        // When loads fail, the banner is gone and finish() ends the activity at once, with no
        // interstitial to show.
        AdRequest.failLoads = true;
        activity = open("1");
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        activity.finish();
        assertTrue(activity.isFinishing());
    }
}
