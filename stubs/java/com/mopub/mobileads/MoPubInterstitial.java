/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubInterstitial), written from its caller (the app's
 * MoPubInterstitialsAdsProviders). It fetches nothing: loads are counted, the listener kept for a test to fire,
 * and it is ready only after a test says so (setReady); show uses the ad up. */
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private int loadCount;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        lastCreated = this;
    }

    private static volatile MoPubInterstitial lastCreated;

    /** Stand-in only: the interstitial made last. */
    public static MoPubInterstitial getLastCreated() {
        return lastCreated;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public synchronized boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Counts only. The real SDK fetches an ad and calls onInterstitialLoaded or
     * onInterstitialFailed, which here only a test fires.
     */
    public synchronized void load() {
        if (!destroyed) {
            loadCount++;
        }
    }

    /** False when no ad is ready. */
    public synchronized boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        return true;
    }

    public synchronized void destroy() {
        destroyed = true;
    }

    /** Stand-in only. */
    public synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public synchronized int getLoadCount() {
        return loadCount;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
