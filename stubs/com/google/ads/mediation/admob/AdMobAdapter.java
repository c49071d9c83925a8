// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.ads.mediation.admob;

/** Used only as the key of the extras bundle in an ad request. */
public final class AdMobAdapter {
}
