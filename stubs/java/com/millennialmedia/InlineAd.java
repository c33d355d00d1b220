/* Stand-in for the Millennial Media SDK inline (banner) ad (com.millennialmedia.InlineAd), written from its callers
 * (NexageAdapter, the app's MillennialAdsProviders and MillenialBannerAdaptor). createInstance needs an
 * initialised MMSDK and a placement id, else it throws MMException. No ad is requested: request() keeps the
 * metadata and counts. abort() completes at once. The listener is kept so that a test can fire the SDK's
 * callbacks through getListener(). */
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {
    private final String placementId;
    private final ViewGroup container;
    private InlineListener listener;
    private InlineAdMetadata lastRequest;
    private int requestCount;
    private boolean destroyed;

    public interface InlineListener {
        void onRequestSucceeded(InlineAd ad);

        void onRequestFailed(InlineAd ad, InlineErrorStatus errorStatus);

        void onClicked(InlineAd ad);

        void onResize(InlineAd ad, int width, int height);

        void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd ad);

        void onCollapsed(InlineAd ad);

        void onAdLeftApplication(InlineAd ad);
    }

    public interface InlineAbortListener {
        void onAborted(InlineAd ad);
    }

    public static class AdSize {
        public static final AdSize BANNER = new AdSize(320, 50);
        public static final AdSize FULL_BANNER = new AdSize(468, 60);
        public static final AdSize LEADERBOARD = new AdSize(728, 90);

        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class InlineAdMetadata {
        private AdSize adSize;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public AdSize getAdSize() {
            return adSize;
        }
    }

    public static class InlineErrorStatus {
        private final int errorCode;
        private final String description;

        public InlineErrorStatus(int errorCode, String description) {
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

    private InlineAd(String placementId, ViewGroup container) {
        this.placementId = placementId;
        this.container = container;
        lastCreated = this;
    }

    private static volatile InlineAd lastCreated;

    /** Stand-in only: the inline ad made last. */
    public static InlineAd getLastCreated() {
        return lastCreated;
    }

    public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
        MMSDK.requireInitialized();
        if (placementId == null || container == null) {
            throw new MMException("placement id and container are required");
        }
        return new InlineAd(placementId, container);
    }

    public void setListener(InlineListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only keeps the metadata and counts the call. The real SDK requests an ad and
     * answers through the InlineListener, so here no callback fires unless a test fires it.
     */
    public void request(InlineAdMetadata metadata) {
        lastRequest = metadata;
        requestCount++;
    }

    public void abort(InlineAbortListener abortListener) {
        if (abortListener != null) {
            abortListener.onAborted(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Stand-in only: the listener, for a test to fire callbacks, and what the caller asked for. */
    public InlineListener getListener() {
        return listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public InlineAdMetadata getLastRequest() {
        return lastRequest;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
