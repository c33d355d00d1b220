/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.a.d), written from its
 * caller (PeriodicMetaDataService): reports an SDK error (kind, where, message, detail). Nothing is sent:
 * the report is logged and kept as the last one. */
package com.startapp.android.publish.common.a;

import android.content.Context;
import android.util.Log;

public class d {
    private static String last;

    public static synchronized void a(Context context, b.a kind, String where, String message, String detail) {
        last = kind + " | " + where + " | " + message + " | " + detail;
        Log.w("StartApp", "error report: " + last);
    }

    /** Stand-in only: the last report. */
    public static synchronized String last() {
        return last;
    }
}
