/* Stand-in for the Millennial Media SDK interstitial (com.millennialmedia.InterstitialAd), written from its callers
 * (NexageAdapter, the app's MillennialInterstitialsAdsProviders). createInstance needs an initialised MMSDK
 * and a placement id, else it throws MMException. No ad is loaded: it is ready only after a test says so
 * (setReady); show() uses the ad up, and throws MMException when none is ready. The listeners are kept so that a test can fire the SDK's callbacks through getListener() and
 * getIncentivizedListener(). */
package com.millennialmedia;

import android.content.Context;

public class InterstitialAd {
    private final String placementId;
    private InterstitialListener listener;
    private XIncentivizedEventListener incentivizedListener;
    private int loadCount;
    private boolean destroyed;

    public interface InterstitialListener {
        void onLoaded(InterstitialAd ad);

        void onLoadFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd ad);

        void onShowFailed(InterstitialAd ad, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd ad);

        void onClicked(InterstitialAd ad);

        void onAdLeftApplication(InterstitialAd ad);

        void onExpired(InterstitialAd ad);
    }

    public static class InterstitialAdMetadata {
    }

    public static class InterstitialErrorStatus {
        private final int errorCode;
        private final String description;

        public InterstitialErrorStatus(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDescription() {
            return description;
        }
    }

    private InterstitialAd(String placementId) {
        this.placementId = placementId;
        lastCreated = this;
    }

    private static volatile InterstitialAd lastCreated;
    private volatile boolean ready;

    /** Stand-in only: the interstitial made last, and its readiness as a test sets it. */
    public static InterstitialAd getLastCreated() {
        return lastCreated;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public static InterstitialAd createInstance(String placementId) throws MMException {
        MMSDK.requireInitialized();
        if (placementId == null) {
            throw new MMException("placement id is required");
        }
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void xSetIncentivizedListener(XIncentivizedEventListener listener) {
        this.incentivizedListener = listener;
    }

    /**
     * This stub only counts loads. The real SDK fetches an ad and answers through onLoaded or
     * onLoadFailed, which here fire only when a test fires them.
     */
    public void load(Context context, InterstitialAdMetadata metadata) {
        loadCount++;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Context context) throws MMException {
        if (!isReady()) {
            throw new MMException("no interstitial is loaded for placement " + placementId);
        }
        ready = false;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Stand-in only: the listeners, for a test to fire callbacks, and what the caller did. */
    public InterstitialListener getListener() {
        return listener;
    }

    public XIncentivizedEventListener getIncentivizedListener() {
        return incentivizedListener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
