/* Stand-in for the DraraTix SDK log (com.draratix.android.sdk.utility.DraraTixLog), written from its callers (the
 * offer viewer's WebView client, runnables and YouTube listener): android.util.Log under the tag "DraraTix". */
package com.draratix.android.sdk.utility;

import android.util.Log;

public final class DraraTixLog {
    private static final String TAG = "DraraTix";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }
}
