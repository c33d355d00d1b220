/* Stand-in for the StartApp SDK entry point (com.startapp.android.publish.adsCommon.StartAppSDK), written from its
 * callers (the app's StartApp adaptors): init keeps the developer and app ids in the SDK's preferences
 * (read back by PeriodicMetaDataService through common.e) and whether return ads are on. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.common.e;

public class StartAppSDK {
    private static boolean returnAdsEnabled;

    public static synchronized void init(Activity activity, String developerId, String appId, boolean returnAds) {
        returnAdsEnabled = returnAds;
        activity.getSharedPreferences(e.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("shared_prefs_devId", developerId)
                .putString("shared_prefs_appId", appId)
                .apply();
    }

    /** Stand-in only. */
    public static synchronized boolean isReturnAdsEnabled() {
        return returnAdsEnabled;
    }
}
