/* Stand-in for the InMobi SDK interstitial (com.inmobi.ads.InMobiInterstitial), written from its caller (the app's
 * InMobiInterstitialsAdsProviders). No ad is loaded or shown, so it is never ready; load() and show() count
 * calls. The listener is kept so that a test can fire the SDK's callbacks through getListener(). */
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
    }

    public void load() {
        loadCount++;
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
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
