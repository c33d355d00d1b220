/* Stand-in for the InMobi SDK interstitial (com.inmobi.ads.InMobiInterstitial), written from its caller (the app's
 * InMobiInterstitialsAdsProviders). No ad is loaded: it is ready only after a test says so (setReady), and
 * show() uses the ad up; load() and show() count calls. The listener is kept so that a test can fire the SDK's callbacks through getListener(). */
package com.inmobi.ads;

import android.content.Context;

import java.util.Map;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private int loadCount;
    private int showCount;

    public interface InterstitialAdListener2 {
        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdDismissed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
        lastCreated = this;
    }

    private static volatile InMobiInterstitial lastCreated;
    private volatile boolean ready;

    /** Stand-in only: the interstitial made last, and its readiness as a test sets it. */
    public static InMobiInterstitial getLastCreated() {
        return lastCreated;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Only counts calls here; InMobi's interstitial load fetches an ad and reports through the
     * listener.
     */
    public void load() {
        loadCount++;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only clears readiness and counts here; InMobi's show displays the ad.
     */
    public void show() {
        ready = false;
        showCount++;
    }

    /** Stand-in only: the listener, for a test to fire callbacks. */
    public InterstitialAdListener2 getListener() {
        return listener;
    }

    public long getPlacementId() {
        return placementId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getShowCount() {
        return showCount;
    }
}
