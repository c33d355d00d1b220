/* Stand-in for the SafeDK runtime: the SafeDK log helper, written from its callers. It logs through
 * android.util.Log under the tag "SafeDK" (or the caller's tag) and never throws, since it is called from
 * static initialisers and constructor arguments. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        print(Log.DEBUG, TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        print(Log.DEBUG, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    private static void print(int priority, String tag, String msg, Throwable t) {
        String text = t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t);
        try {
            Log.println(priority, tag == null ? TAG : tag, text);
        } catch (Throwable noAndroidLog) {
            // Outside an Android runtime (plain JVM) Log has no native side: fall back to stderr.
            System.err.println((priority == Log.ERROR ? "E/" : "D/") + tag + ": " + text);
        }
    }
}
