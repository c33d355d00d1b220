/* Stand-in for the Google Analytics for Android v2/v3 SDK log helper (com.google.analytics.tracking.android.Log),
 * written from its caller (ProgressDialogService): e(String) logs an error through android.util.Log. */
package com.google.analytics.tracking.android;

public class Log {

    private static final String TAG = "GAV2";

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
