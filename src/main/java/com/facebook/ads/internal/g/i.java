/*
 * Event typed "impression" in category h.a, with c() true. g.a(String, Map) builds it only for a
 * non-empty token, using the application context and the singleton's session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class i extends d {

    public i(final Context context,
             final String token,
             final double sessionDuration,
             final String sessionId,
             final Map<String, String> data) {
        super(context, token, sessionDuration, sessionId, data);
    }

    @Override
    public h a() {
        return h.a;
    }

    @Override
    public String b() {
        return "impression";
    }

    @Override
    public boolean c() {
        return true;
    }
}
