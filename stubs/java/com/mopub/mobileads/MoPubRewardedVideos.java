/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubRewardedVideos), written from its caller (the app's
 * MoPubBridge). It fetches nothing: loads are counted per ad unit and the listener is kept for a test to fire;
 * an ad unit has a video only after a test says so (setHasRewardedVideo), and showing uses it up. */
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MediationSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MoPubRewardedVideos {
    private static boolean sInitialized;
    private static MoPubRewardedVideoListener sListener;
    private static final Set<String> sAvailable = new HashSet<>();
    private static final Map<String, Integer> sLoads = new HashMap<>();
    private static String sShown;

    public static synchronized void initializeRewardedVideo(Activity activity, MediationSettings... settings) {
        sInitialized = true;
    }

    public static synchronized void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * Counts only. The real SDK fetches a video and reports through the listener, which here only
     * a test fires.
     */
    public static synchronized void loadRewardedVideo(String adUnitId, MediationSettings... settings) {
        Integer n = sLoads.get(adUnitId);
        sLoads.put(adUnitId, n == null ? 1 : n + 1);
    }

    public static synchronized boolean hasRewardedVideo(String adUnitId) {
        return sInitialized && sAvailable.contains(adUnitId);
    }

    public static synchronized void showRewardedVideo(String adUnitId) {
        if (sAvailable.remove(adUnitId)) {
            sShown = adUnitId;
        }
    }

    /** Stand-in only. */
    public static synchronized void setHasRewardedVideo(String adUnitId, boolean has) {
        if (has) {
            sAvailable.add(adUnitId);
        } else {
            sAvailable.remove(adUnitId);
        }
    }

    public static synchronized MoPubRewardedVideoListener getListener() {
        return sListener;
    }

    public static synchronized int getLoadCount(String adUnitId) {
        Integer n = sLoads.get(adUnitId);
        return n == null ? 0 : n;
    }

    /** Stand-in only: the ad unit last shown, or null. */
    public static synchronized String getShown() {
        return sShown;
    }
}
