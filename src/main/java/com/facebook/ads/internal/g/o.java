/*
 * Event typed "video" in category h.a, with c() true. g.c(String, Map) builds it for non-empty
 * tokens, using the application context and the shared session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class o extends d {

    public o(final Context context,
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
        return "video";
    }

    @Override
    public boolean c() {
        return true;
    }
}
