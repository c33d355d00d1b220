/* Stand-in for the AdColony SDK (com.adcolony.sdk.AdColony), written from its caller (the app's AdColonyBridge). It
 * fetches nothing: configure keeps the app id and zones, and each ad request's listener is kept per zone for a
 * test to answer (getRequestListener) with onRequestFilled / onRequestNotFilled; the reward listener too. */
package com.adcolony.sdk;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    private static String sAppId;
    private static List<String> sZoneIds;
    private static AdColonyRewardListener sRewardListener;
    private static final Map<String, AdColonyInterstitialListener> sRequests = new HashMap<>();
    private static int sRequestCount;

    public static synchronized boolean configure(Activity activity, String appId, String... zoneIds) {
        sAppId = appId;
        sZoneIds = Arrays.asList(zoneIds);
        return true;
    }

    public static synchronized boolean setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
        return true;
    }

    /** False when the zone was not configured. */
    public static synchronized boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (sZoneIds == null || !sZoneIds.contains(zoneId)) {
            return false;
        }
        // Only the listener is kept and no callback ever fires here, unlike AdColony, which
        // answers each request with onRequestFilled or onRequestNotFilled.
        sRequests.put(zoneId, listener);
        sRequestCount++;
        AdColony.class.notifyAll();
        return true;
    }

    /** Stand-in only: the listener of the last request for the zone, waiting up to ms for one. */
    public static synchronized AdColonyInterstitialListener awaitRequestListener(String zoneId, int countBefore, long ms)
            throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (sRequestCount <= countBefore && System.currentTimeMillis() < end) {
            AdColony.class.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return sRequestCount > countBefore ? sRequests.get(zoneId) : null;
    }

    public static synchronized int getRequestCount() {
        return sRequestCount;
    }

    public static synchronized AdColonyRewardListener getRewardListener() {
        return sRewardListener;
    }

    public static synchronized String getAppId() {
        return sAppId;
    }
}
