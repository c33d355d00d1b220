/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.InterstitialAd), written from its callers
 * (AdMobInterstitialsAdsService): holds its ad unit, listener and load state. No ad is fetched or shown: a test
 * finds the interstitials that were asked to load (loading()) and fires their listener's callbacks. */
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd {
    private static final List<InterstitialAd> sLoading = new ArrayList<>();

    private String adUnitId;
    private AdListener adListener;
    private int shows;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        synchronized (sLoading) {
            sLoading.remove(this);
            sLoading.add(this);
        }
    }

    public void show() {
        // Every call is counted, loaded or not; the SDK shows only a loaded ad.
        shows++;
    }

    /** Stand-in only: how often show() was called. */
    public int getShows() {
        return shows;
    }

    /** Stand-in only: the interstitials asked to load, oldest first; cleared by the caller between runs. */
    public static List<InterstitialAd> loading() {
        return sLoading;
    }
}
