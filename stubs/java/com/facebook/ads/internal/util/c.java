/* Stand-in for the Facebook Audience Network SDK: the debug report sink (com.facebook.ads.internal.util.c),
 * written from its callers NativeAd$1 and internal/view/d/c/a (a(report)). The report is logged and kept
 * among the debug entries of util.n, which internal/g/g adds to an upload in debug mode. */
package com.facebook.ads.internal.util;

import android.util.Log;

public class c {
    public static void a(b report) {
        Log.d("FBDebugReport", String.valueOf(report));
        n.add(report);
    }
}
