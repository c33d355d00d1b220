/* Stand-in for the InMobi SDK banner view (com.inmobi.ads.InMobiBanner), written from its caller (the app's
 * InMobiAdsProviders). No ad is loaded: load() only counts calls. The listener is kept so that a test can
 * fire the SDK's callbacks through getListener(). */
package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Map;

public class InMobiBanner extends RelativeLayout {
    private final long placementId;
    private BannerAdListener listener;
    private AnimationType animationType;
    private int refreshInterval;
    private int loadCount;

    public enum AnimationType {
        ANIMATION_OFF
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        lastCreated = this;
    }

    private static volatile InMobiBanner lastCreated;

    /** Stand-in only: the banner made last. */
    public static InMobiBanner getLastCreated() {
        return lastCreated;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setRefreshInterval(int seconds) {
        this.refreshInterval = seconds;
    }

    /**
     * Only counts calls here; InMobi's banner load requests an ad and reports through the
     * listener.
     */
    public void load() {
        loadCount++;
    }

    /** Stand-in only: the listener, for a test to fire callbacks. */
    public BannerAdListener getListener() {
        return listener;
    }

    /** Stand-in only: what the caller set. */
    public long getPlacementId() {
        return placementId;
    }

    public int getLoadCount() {
        return loadCount;
    }
}
