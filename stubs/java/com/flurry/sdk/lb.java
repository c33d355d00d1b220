/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.lb), written from its caller (jg): the SDK log, here android.util.Log. */
package com.flurry.sdk;

import android.util.Log;

public final class lb {
    public static void a(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag == null ? "Flurry" : tag,
                t == null ? String.valueOf(message) : message + "\n" + Log.getStackTraceString(t));
    }
}
