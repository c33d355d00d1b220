/* Stand-in for the Unity Ads SDK (com.unity3d.ads.UnityAds), written from its callers (the app's UnityAdsBridge and
 * UnityAdsDelegate). It plays nothing: initialize keeps the game id and listener (for a test to fire), an ad is
 * ready only after a test says so (setReady), and show uses it up and keeps the placement asked for. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    private static String sGameId;
    private static IUnityAdsListener sListener;
    private static boolean sReady;
    private static String sShownPlacement;

    private UnityAds() {
    }

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sGameId = gameId;
        sListener = listener;
    }

    public static synchronized boolean isReady() {
        return sListener != null && sReady;
    }

    /** One cached ad serves every placement here. */
    public static synchronized boolean isReady(String placementId) {
        return isReady();
    }

    /**
     * Calls no listener method, unlike Unity Ads, which plays the ad and reports its finish to the
     * listener.
     */
    public static synchronized void show(Activity activity, String placementId) {
        if (isReady()) {
            sReady = false;
            sShownPlacement = placementId;
        }
    }

    /** Stand-in only: an ad is (or is no longer) cached. */
    public static synchronized void setReady(boolean ready) {
        sReady = ready;
    }

    public static synchronized IUnityAdsListener getListener() {
        return sListener;
    }

    public static synchronized String getGameId() {
        return sGameId;
    }

    /** Stand-in only: the placement of the last ad shown, or null. */
    public static synchronized String getShownPlacement() {
        return sShownPlacement;
    }
}
