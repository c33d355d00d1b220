/* Stand-in for the SafeDK runtime: brand-safety helpers, written from their callers. It keeps the set of
 * activity class names counted as interstitial ads (filled from a configuration's settings) and passes ad
 * clicks to the interstitial finder. */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BrandSafetyUtils {
    private static final String TAG = "BrandSafetyUtils";
    private static final Set<String> interstitialActivities =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void addInterstitialActivity(String activityClassName) {
        interstitialActivities.add(activityClassName);
    }

    public static void removeInterstitialActivity(String activityClassName) {
        interstitialActivities.remove(activityClassName);
    }

    public static boolean isInterstitialActivity(String activityClassName) {
        return activityClassName != null && interstitialActivities.contains(activityClassName);
    }

    /** The listed interstitial activity whose name occurs in className (e.g. in "a.AdActivity$1"), else "". */
    public static String findInterstitalActivityWithSubstring(String className) {
        if (className != null) {
            for (String activity : interstitialActivities) {
                if (!activity.isEmpty() && className.contains(activity)) {
                    return activity;
                }
            }
        }
        return "";
    }

    /** Called with the intent an ad starts on a click: the interstitial on screen, if any, is marked clicked. */
    public static void detectAdClick(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getDataString();
        Logger.d(TAG, "Ad click detected, url = " + url);
        SafeDK.getInstance().getInterstitialFinder().onAdClick(url);
    }
}
