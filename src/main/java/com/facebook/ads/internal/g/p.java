/*
 * Event typed "debug_crash_report" in category h.b, with c() true. It passes a null token to d and
 * takes its extra data from the provider's a().
 */
package com.facebook.ads.internal.g;

public class p extends d {

    public p(final double sessionDuration,
             final String sessionId,
             final com.facebook.ads.internal.util.m dataProvider) {
        super(null, sessionDuration, sessionId, dataProvider.a());
    }

    @Override
    public h a() {
        return h.b;
    }

    @Override
    public String b() {
        return "debug_crash_report";
    }

    @Override
    public boolean c() {
        return true;
    }
}
