/* Stand-in for InMobi SDK internals (com.inmobi.commons.core.utilities.Logger), written from its callers (AdLoader,
 * IasAdSessionTracker, PreDrawVisibilityTracker, bc): the SDK log, here android.util.Log at debug level.
 * log and a are the same call (bc uses the second name). */
package com.inmobi.commons.core.utilities;

import android.util.Log;

public final class Logger {
    public enum InternalLogLevel {
        INTERNAL
    }

    public static void log(InternalLogLevel level, String tag, String message) {
        log(level, tag, message, null);
    }

    public static void log(InternalLogLevel level, String tag, String message, Throwable t) {
        Log.d(tag == null ? "InMobi" : tag, t == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(t));
    }

    public static void a(InternalLogLevel level, String tag, String message) {
        log(level, tag, message, null);
    }
}
