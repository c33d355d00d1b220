/* Stand-in for the MoPub SDK (com.mopub.common.MoPub), written from its caller (the app's MoPubBridge): the activity
 * lifecycle the SDK is told about. It keeps the last lifecycle event per call, nothing more. */
package com.mopub.common;

import android.app.Activity;

public class MoPub {
    private static String sLastEvent;

    public static void onStart(Activity activity) {
        sLastEvent = "start";
    }

    public static void onResume(Activity activity) {
        sLastEvent = "resume";
    }

    public static void onPause(Activity activity) {
        sLastEvent = "pause";
    }

    public static void onStop(Activity activity) {
        sLastEvent = "stop";
    }

    public static void onDestroy(Activity activity) {
        sLastEvent = "destroy";
    }

    public static void onBackPressed(Activity activity) {
        sLastEvent = "backPressed";
    }

    /** Stand-in only: the last lifecycle event the SDK heard. */
    public static String getLastEvent() {
        return sLastEvent;
    }
}
