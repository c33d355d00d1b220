/*
 * Event typed "native_view" in category h.b, with c() false. Unlike most sibling events it takes
 * no Context, and g.d builds it for non-empty tokens.
 */
package com.facebook.ads.internal.g;

import java.util.Map;

public class m extends d {

    public m(final String token,
             final double sessionDuration,
             final String sessionId,
             final Map<String, String> data) {
        super(token, sessionDuration, sessionId, data);
    }

    @Override
    public h a() {
        return h.b;
    }

    @Override
    public String b() {
        return "native_view";
    }

    @Override
    public boolean c() {
        return false;
    }
}
