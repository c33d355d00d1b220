/* Stand-in for the SafeDK runtime: notes when an interstitial ad activity is on screen, written from its
 * caller (CrashReporter). An activity counts as interstitial when BrandSafetyUtils lists its class; times are
 * SystemClock.elapsedRealtime(). The stand-in takes no screenshots, so no image count or image hash is kept:
 * an interstitial's hash is the identity hash of its activity instance. */
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.os.SystemClock;

public class InterstitialFinder {

    public static class InterstitialInfo {
        private final String hashValue;
        private volatile boolean clicked;
        private volatile String clickUrl;

        InterstitialInfo(Activity activity) {
            hashValue = Integer.toHexString(System.identityHashCode(activity));
        }

        public String getHashValue() {
            return hashValue;
        }

        public boolean isClicked() {
            return clicked;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        /** Always 0: the stand-in takes no screenshots of the ad. */
        public int getNumImagesTaken() {
            return 0;
        }
    }

    private InterstitialInfo current;
    private InterstitialInfo persistentInfo;
    private String persistentClassName;
    private long activityStartTimestamp;
    private long latestSeenTimestamp;

    public synchronized void onActivityResumed(Activity activity) {
        String className = activity.getClass().getName();
        if (BrandSafetyUtils.isInterstitialActivity(className)) {
            long now = SystemClock.elapsedRealtime();
            current = new InterstitialInfo(activity);
            persistentInfo = current;
            persistentClassName = className;
            activityStartTimestamp = now;
            latestSeenTimestamp = now;
        } else {
            current = null;
        }
    }

    public synchronized void onActivityPaused(Activity activity) {
        if (current != null && activity.getClass().getName().equals(persistentClassName)) {
            latestSeenTimestamp = SystemClock.elapsedRealtime();
            current = null;
        }
    }

    /** Marks the interstitial on screen, if any, as clicked through to url. */
    synchronized void onAdClick(String url) {
        if (current != null) {
            current.clicked = true;
            current.clickUrl = url;
        }
    }

    public synchronized boolean isCurrentlyInterstitial() {
        return current != null;
    }

    public synchronized InterstitialInfo getCurrentActivityInterstitial() {
        return current;
    }

    /** When the interstitial on screen was resumed. */
    public synchronized long getActivityStartTimestamp() {
        return activityStartTimestamp;
    }

    /** When an interstitial was last on screen; 0 if none ever was. */
    public synchronized long getLatestSeenInterstitialActivityTimestamp() {
        return isCurrentlyInterstitial() ? SystemClock.elapsedRealtime() : latestSeenTimestamp;
    }

    /** Class name of the last interstitial seen, kept after it is gone. */
    public synchronized String getPersistentInterstitialClassName() {
        return persistentClassName;
    }

    public synchronized InterstitialInfo getPersistentInterstitialInfo() {
        return persistentInfo;
    }
}
