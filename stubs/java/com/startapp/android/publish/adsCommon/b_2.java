/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.adsCommon.b, renamed b_2 by
 * its caller PeriodicMetaDataService): b(context) runs after a metadata update; the stand-in counts the
 * updates. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class b_2 {
    private static int updates;

    public static synchronized void b(Context context) {
        updates++;
    }

    /** Stand-in only. */
    public static synchronized int updates() {
        return updates;
    }
}
