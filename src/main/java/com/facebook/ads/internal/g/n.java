/*
 * Event typed "store" in category h.a, with c() true. g.g builds it from the application context
 * for non-empty tokens, together with the singleton's session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class n extends d {

    public n(final Context context,
             final String token,
             final double sessionDuration,
             final String sessionId,
             final Map<String, String> extraData) {
        super(context, token, sessionDuration, sessionId, extraData);
    }

    @Override
    public h a() {
        return h.a;
    }

    @Override
    public String b() {
        return "store";
    }

    @Override
    public boolean c() {
        return true;
    }
}
