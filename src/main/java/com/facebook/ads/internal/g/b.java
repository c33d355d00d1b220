/*
 * Event typed "close" in category h.b, with c() true. g.e builds it for non-empty tokens from the
 * application context, the extra-data map and the singleton's session values.
 */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public class b extends d {

    public b(final Context context,
             final String token,
             final double sessionDuration,
             final String sessionId,
             final Map<String, String> extraData) {
        super(context, token, sessionDuration, sessionId, extraData);
    }

    @Override
    public h a() {
        return h.b;
    }

    @Override
    public String b() {
        return "close";
    }

    @Override
    public boolean c() {
        return true;
    }
}
