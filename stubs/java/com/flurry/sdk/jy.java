/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jy), written from its callers (bc, jv$14): the SDK clock.
 * a() readies it, d() is the current time in ms. */
package com.flurry.sdk;

public final class jy {
    private static final jy INSTANCE = new jy();

    public static jy a() {
        return INSTANCE;
    }

    public static long d() {
        return System.currentTimeMillis();
    }
}
