/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.commonUtils.i), written
 * from its caller (PeriodicMetaDataService): the SDK log; the first argument is an android.util.Log
 * priority. */
package com.startapp.android.publish.common.commonUtils;

import android.util.Log;

public class i {
    public static void a(int priority, String message) {
        Log.println(priority, "StartApp", String.valueOf(message));
    }

    public static void a(int priority, String message, Exception e) {
        Log.println(priority, "StartApp", message + "\n" + Log.getStackTraceString(e));
    }
}
