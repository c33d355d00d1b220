/* Stand-in for the StartApp SDK interstitial (com.startapp.android.publish.adsCommon.StartAppAd), written from its
 * caller (the app's StartAppInterstitialAdaptor and banner adaptor). Nothing is loaded: loadAd keeps the
 * listener (for a test to answer), showAd keeps its listener and answers false, as nothing is loaded. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd {
    private static boolean splashDisabled;
    private AdEventListener eventListener;
    private AdDisplayListener displayListener;

    private static volatile StartAppAd lastCreated;

    public StartAppAd(Context context) {
        lastCreated = this;
    }

    /** Stand-in only: the ad made last. */
    public static StartAppAd getLastCreated() {
        return lastCreated;
    }

    public static synchronized void disableSplash() {
        splashDisabled = true;
    }

    /**
     * Only keeps the listener and never calls it, unlike StartApp, which loads an ad and reports
     * through it.
     */
    public void loadAd(AdEventListener listener) {
        this.eventListener = listener;
    }

    public boolean showAd(AdDisplayListener listener) {
        this.displayListener = listener;
        return false;
    }

    /** Stand-in only: the listeners given, for a test to fire callbacks. */
    public AdEventListener getEventListener() {
        return eventListener;
    }

    public AdDisplayListener getDisplayListener() {
        return displayListener;
    }

    public static synchronized boolean isSplashDisabled() {
        return splashDisabled;
    }
}
