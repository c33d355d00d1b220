/*
 * Event typed "browser_session" in category h.b, with c() false. Its extra data is the provider's
 * a() result, and g.a(String, k) builds it without a Context.
 */
package com.facebook.ads.internal.g;

public class a extends d {

    public a(final String token,
             final double sessionDuration,
             final String sessionId,
             final com.facebook.ads.internal.util.k dataProvider) {
        super(token, sessionDuration, sessionId, dataProvider.a());
    }

    @Override
    public h a() {
        return h.b;
    }

    @Override
    public String b() {
        return "browser_session";
    }

    @Override
    public boolean c() {
        return false;
    }
}
