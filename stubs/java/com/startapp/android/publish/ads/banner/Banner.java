/* Stand-in for the StartApp SDK banner view (com.startapp.android.publish.ads.banner.Banner), written from its
 * caller (the app's StartAppBannerAdaptor): a view that shows nothing and keeps its listener, for a test to
 * fire callbacks. */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private final BannerListener listener;

    /**
     * Never loads an ad or calls the listener, unlike StartApp's banner.
     */
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
        lastCreated = this;
    }

    private static volatile Banner lastCreated;

    /** Stand-in only: the banner made last. */
    public static Banner getLastCreated() {
        return lastCreated;
    }

    /** Stand-in only. */
    public BannerListener getListener() {
        return listener;
    }
}
