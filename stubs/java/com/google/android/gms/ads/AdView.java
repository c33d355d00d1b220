/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView), written from its callers (AdMobAdsService):
 * a plain view holding its ad unit, size, listener and the last request. No ad is fetched: a test fires the
 * listener's callbacks (getAdListener()) as the SDK would after loadAd, finding the views asked to load with loading(). */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdView extends View {
    private static final List<AdView> sLoading = new ArrayList<>();

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // This can be set again here; the SDK throws IllegalStateException on a second call.
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        synchronized (sLoading) {
            sLoading.remove(this);
            sLoading.add(this);
        }
    }

    /** Stand-in only: the ad views asked to load, oldest first; cleared by the caller between runs. */
    public static List<AdView> loading() {
        return sLoading;
    }

    /** Stand-in only: the request of the last loadAd, null before any. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
