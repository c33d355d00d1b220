/* Stand-in for InMobi SDK internals (com.inmobi.commons.sdk.SdkContext), written from its caller (PreferenceStore): the
 * application context the SDK was initialised with (set by InMobiSdk.init), null before. */
package com.inmobi.commons.sdk;

import android.content.Context;

public final class SdkContext {
    private static Context context;

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setContext(Context c) {
        context = c == null ? null : (c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }
}
