/*
 * Event typed "error", built with only null and zero arguments. g.sendEvent does not log a storage
 * error for it.
 */
package com.facebook.ads.internal.g;

public class c extends d {

    protected c() {
        super(null, 0, null, null);
    }

    @Override
    public h a() {
        return h.b;
    }

    @Override
    public String b() {
        return "error";
    }

    @Override
    public boolean c() {
        return false;
    }
}
