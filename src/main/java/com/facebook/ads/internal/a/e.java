/*
 * Turns a Uri into a prioritised call on a manager: b obtains g from the stored context and reads
 * the "type" and "priority" query parameters. It passes these, with the placement id and parameter
 * map, to g's a method. Priority starts as h.a and changes only when the "priority" text parses as
 * a valid index into h.values(). Unlike d, b does not call the inherited a method first.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.ads.internal.event.g;
import com.facebook.ads.internal.event.h;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class e extends a {

    private static String a = null;
    private final Context b;
    private final String c;
    private final Uri d;
    private final Map<String, String> e;

    // SafeDK instrumentation: the log tag is only set while the SDK is enabled.
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/a/e;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/a/e;-><clinit>()V");
            safedk_e_clinit_f114474079656927bcc86bb9a887babb();
            instance.stopMeasure("Lcom/facebook/ads/internal/a/e;-><clinit>()V");
        }
    }

    public e(
            final Context context,
            final String placementId,
            final Uri uri,
            final Map<String, String> params) {
        this.b = context;
        this.c = placementId;
        this.d = uri;
        this.e = params;
    }

    static void safedk_e_clinit_f114474079656927bcc86bb9a887babb() {
        a = e.class.getSimpleName();
    }

    @Override
    public com.facebook.ads.internal.util.b.a a() {
        // Returns null, so this action reports no b.a value.
        return null;
    }

    @Override
    public void b() {
        // The manager is obtained through g.a from the stored context on every call to b.
        g manager = g.a(this.b);
        // Default priority, kept unless the "priority" parameter selects a valid constant.
        h priority = h.a;
        String s = this.d.getQueryParameter("priority");
        if (!TextUtils.isEmpty(s)) {
            try {
                // The text is used as an ordinal: "1" picks the second constant. "x" throws
                // NumberFormatException, and a negative index or one past the last constant throws
                // an index exception. Both are swallowed and leave h.a.
                priority = h.values()[Integer.valueOf(s)];
            } catch (Exception ignored) {
            }
        }
        // The "type" parameter is passed as read, null when absent; only the "type" and "priority"
        // parameters are taken from the Uri.
        manager.a(
                this.c,
                this.e,
                this.d.getQueryParameter("type"),
                priority);
    }
}
