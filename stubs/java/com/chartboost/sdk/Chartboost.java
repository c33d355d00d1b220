/* Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost), written from its caller (TTChartboost). No network:
 * it keeps the app id, the delegate, the interstitials asked to cache and those cached, and shows nothing.
 * A test plays the SDK's side with the stand-in-only calls (initialized, cached, displayed, close) and the delegate. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost {
    private static String sAppId;
    private static ChartboostDelegate sDelegate;
    private static final List<String> sCacheRequests = new ArrayList<>();
    private static final Set<String> sCached = new HashSet<>();
    private static String sVisible;

    private Chartboost() {
    }

    /**
     * Only the app id is kept here; the SDK also needs the signature to start.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sAppId = appId;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * These lifecycle calls do nothing here, unlike the SDK, which needs them forwarded from the
     * host activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** The back button closes a visible interstitial. */
    public static boolean onBackPressed() {
        if (sVisible == null) {
            return false;
        }
        String location = sVisible;
        sVisible = null;
        sDelegate.didDismissInterstitial(location);
        return true;
    }

    public static synchronized boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    public static synchronized void cacheInterstitial(String location) {
        sCacheRequests.add(location);
    }

    /** Puts up a cached interstitial (it is used up; displayed() reports it); without one the delegate hears the load failed. */
    public static void showInterstitial(String location) {
        boolean cached;
        synchronized (Chartboost.class) {
            cached = sCached.remove(location);
        }
        if (cached) {
            sVisible = location;
        } else {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }

    public static boolean isAnyViewVisible() {
        return sVisible != null;
    }

    /** Stand-in only: the app id it was started with. */
    public static String getAppId() {
        return sAppId;
    }

    /** Stand-in only: the delegate the app set. */
    public static ChartboostDelegate getDelegate() {
        return sDelegate;
    }

    /** Stand-in only: the locations asked to cache, oldest first. */
    public static synchronized List<String> getCacheRequests() {
        return new ArrayList<>(sCacheRequests);
    }

    /** Stand-in only: the SDK has started; the delegate hears it. */
    public static void initialized() {
        sDelegate.didInitialize();
    }

    /** Stand-in only: an interstitial for the location arrived; the delegate hears it. */
    public static void cached(String location) {
        synchronized (Chartboost.class) {
            sCached.add(location);
        }
        sDelegate.didCacheInterstitial(location);
    }

    /** Stand-in only: the interstitial put up by showInterstitial is on screen; the delegate hears it. */
    public static void displayed() {
        sDelegate.didDisplayInterstitial(sVisible);
    }

    /** Stand-in only: the visible interstitial is closed by its close button. */
    public static void close() {
        String location = sVisible;
        sVisible = null;
        sDelegate.didCloseInterstitial(location);
        sDelegate.didDismissInterstitial(location);
    }
}
