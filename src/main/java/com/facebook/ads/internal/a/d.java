/*
 * Runs a link-opening action. b first passes the context, placement id and parameter map to the
 * inherited a method. It then reads the "link" query parameter of the stored Uri, parses it and
 * hands it, with the context and placement id, to g.a. A failure in that second step is logged
 * under the class's simple name and not rethrown.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.facebook.ads.internal.util.g;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class d extends a {

    private static String a_4 = null;
    private final Context b_3;
    private final String c;
    /**
     * Source Uri whose "link" query parameter names the target; its full string also appears in
     * the failure log message.
     */
    private final Uri d;
    private final Map<String, String> e;

    // SafeDK instrumentation: the log tag is only set while the SDK is enabled.
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/a/d;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/a/d;-><clinit>()V");
            safedk_d_clinit_6ba86a4a33f879ff0d5e00040107b471();
            instance.stopMeasure("Lcom/facebook/ads/internal/a/d;-><clinit>()V");
        }
    }

    public d(
            final Context context,
            final String placementId,
            final Uri uri,
            final Map<String, String> params) {
        this.b_3 = context;
        this.c = placementId;
        this.d = uri;
        this.e = params;
    }

    static void safedk_d_clinit_6ba86a4a33f879ff0d5e00040107b471() {
        a_4 = d.class.getSimpleName();
    }

    @Override
    public com.facebook.ads.internal.util.b.a a() {
        // Reports the fixed constant b of the nested a type, whereas e returns null here.
        return com.facebook.ads.internal.util.b.a.b;
    }

    @Override
    public void b() {
        // Runs outside the try, so an exception here propagates out of b and the link is never
        // opened.
        a(this.b_3, this.c, this.e);
        try {
            // A missing "link" parameter yields null, which Uri.parse rejects; that exception
            // reaches the catch below like any failure from g.a.
            g.a(this.b_3, Uri.parse(this.d.getQueryParameter("link")), this.c);
        } catch (final Exception e) {
            Log.d(a_4, "Failed to open link url: " + this.d.toString(), e);
        }
    }
}
