/* Stand-in for InMobi SDK internals (com.inmobi.ads.ViewableAd), written from its callers (IasAdSessionTracker): an ad
 * whose views are tracked for viewability, and the ad events sent to it. destroy() does nothing by default. */
package com.inmobi.ads;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewableAd {
    public enum AdEvent {
        AD_EVENT_VIDEO_PLAYED,
        AD_EVENT_ENTER_FULLSCREEN,
        AD_EVENT_EXIT_FULLSCREEN,
        AD_EVENT_VIDEO_PAUSED,
        AD_EVENT_VIDEO_RESUMED,
        AD_EVENT_VIDEO_SKIPPED,
        AD_EVENT_VIDEO_QUARTILE_1,
        AD_EVENT_VIDEO_QUARTILE_2,
        AD_EVENT_VIDEO_QUARTILE_3,
        AD_EVENT_CLOSED,
        AD_EVENT_IMPRESSION_RECORDED,
        AD_EVENT_VIDEO_PLAY_COMPLETED,
        AD_EVENT_VIDEO_MUTE,
        AD_EVENT_VIDEO_UNMUTE,
        AD_EVENT_VIDEO_ERROR,
        AD_EVENT_CLICK_THRU
    }

    public abstract View getView();

    public abstract View getViewForAd(View view, ViewGroup parent, boolean createNewView);

    public abstract View getContainerView();

    public abstract void startTrackingForImpression(AdConfig.NativeAdConfig config, View... obstructions);

    public abstract void stopTrackingForImpression();

    public abstract void onAdEvent(AdEvent event);

    public void destroy() {
    }
}
