/* Stand-in for the MoPub SDK banner view (com.mopub.mobileads.MoPubView), written from its caller (the app's
 * MoPubAdsProviders): a view that draws nothing; it keeps its ad unit and listener (for a test to fire) and
 * counts loads. */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private int loadCount;
    private boolean destroyed;

    private static volatile MoPubView lastCreated;

    public MoPubView(Context context) {
        super(context);
        lastCreated = this;
    }

    /** Stand-in only: the view made last. */
    public static MoPubView getLastCreated() {
        return lastCreated;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public BannerAdListener getBannerAdListener() {
        return listener;
    }

    /**
     * Only counts, calling no listener; MoPub's loadAd requests an ad and reports the result to
     * the listener.
     */
    public void loadAd() {
        if (!destroyed) {
            loadCount++;
        }
    }

    public void destroy() {
        destroyed = true;
    }

    /** Stand-in only. */
    public int getLoadCount() {
        return loadCount;
    }
}
