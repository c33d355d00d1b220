/* Stand-in for the Facebook Audience Network SDK: its settings reader (obfuscated class
 * com.facebook.ads.internal.h), written from its callers internal/g/e (e: the forced-flush delay, f: the
 * unforced-flush delay, both in ms) and internal/g/g (d: debug mode). The SDK's server-given settings do not
 * exist in this app, so these hold Java's defaults (0 ms, off) until a test sets them. */
package com.facebook.ads.internal;

import android.content.Context;

public class h {
    /** Delay before a forced upload, ms. Set by a test only. */
    public static volatile long forcedFlushDelayMs;
    /** Delay before an unforced upload (and the offline repost), ms. Set by a test only. */
    public static volatile long flushDelayMs;
    /** Debug mode (adds the "debug" entries of util.n to an upload). Set by a test only. */
    public static volatile boolean debug;

    public static long e(Context context) {
        return forcedFlushDelayMs;
    }

    public static long f(Context context) {
        return flushDelayMs;
    }

    public static boolean d(Context context) {
        return debug;
    }
}
