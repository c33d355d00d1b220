/*
 * Event typed "open_link" in category h.a, with c() true. g.b(String, Map) builds it for non-empty
 * tokens and stamps it with the singleton's sessionDuration and sessionId.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class k extends d {

    public k(final Context context,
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
        return "open_link";
    }

    @Override
    public boolean c() {
        return true;
    }
}
