/* Stand-in for the Flurry Ads SDK interstitial (com.flurry.android.ads.FlurryAdInterstitial), written from its
 * callers (the app's FlurryAdsBridge). No ad is fetched or shown: fetchAd and displayAd only count calls and
 * the ad is ready only after a test says so (setReady), which a display uses up. The listener is kept so that a
 * test can fire the SDK's callbacks through getListener(); getLastCreated gives the last one made. */
package com.flurry.android.ads;

import android.content.Context;

public class FlurryAdInterstitial {
    private final Context context;
    private final String adSpace;
    private FlurryAdInterstitialListener listener;
    private int fetchCount;
    private int displayCount;
    private boolean ready;
    private static volatile FlurryAdInterstitial sLastCreated;

    public FlurryAdInterstitial(Context context, String adSpace) {
        this.context = context;
        this.adSpace = adSpace;
        sLastCreated = this;
    }

    public synchronized void setListener(FlurryAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        // Flurry calls onFetched or onError when a fetch ends, but here no callback fires.
        fetchCount++;
    }

    public synchronized void displayAd() {
        displayCount++;
        ready = false;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    /** Stand-in only: an ad is (or is no longer) fetched. */
    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public static FlurryAdInterstitial getLastCreated() {
        return sLastCreated;
    }

    /** Stand-in only: the listener given to setListener, for a test to fire callbacks. */
    public synchronized FlurryAdInterstitialListener getListener() {
        return listener;
    }

    /** Stand-in only: the ad space this interstitial was made for. */
    public String getAdSpace() {
        return adSpace;
    }

    /** Stand-in only: how many times fetchAd and displayAd were called. */
    public int getFetchCount() {
        return fetchCount;
    }

    public int getDisplayCount() {
        return displayCount;
    }
}
