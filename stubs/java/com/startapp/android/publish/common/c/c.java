/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.c.c), written from its
 * caller (PeriodicMetaDataService): sends a request to an SDK address. Ad SDKs are not rebuilt: nothing
 * goes over the network; the call is logged and kept as the last one, and no answer comes back. */
package com.startapp.android.publish.common.c;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.common.metaData.MetaDataRequest;

public class c {
    private static String lastUrl;

    public static synchronized String a(Context context, String url, MetaDataRequest request, Object extra) {
        lastUrl = url;
        Log.d("StartApp", "request to " + url + " (not sent)");
        return null;
    }

    /** Stand-in only: the address of the last request. */
    public static synchronized String lastUrl() {
        return lastUrl;
    }
}
