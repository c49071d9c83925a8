// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A blank banner: a load answers later on the main looper, as a network would. */
public class AdView extends View {
    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load, as the ad network received it. */
    public AdRequest getRequest() {
        return request;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        final boolean fail = AdRequest.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) return;
            if (fail) adListener.onAdFailedToLoad(new LoadAdError());
            else adListener.onAdLoaded();
        });
    }
}
