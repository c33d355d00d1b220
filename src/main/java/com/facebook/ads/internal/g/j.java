/*
 * Event typed "invalidation" in category h.a, with c() false. g.f builds it only for a non-empty
 * token, passing the application context and the current session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class j extends d {

    public j(final Context context,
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
        return "invalidation";
    }

    @Override
    public boolean c() {
        return false;
    }
}
