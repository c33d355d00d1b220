/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.mb), written from its caller (km): a_4 is the wall-clock time
 * (ms) at which the app last went to the background, 0 while it has not. */
package com.flurry.sdk;

public final class mb {
    private static final mb INSTANCE = new mb();
    public long a_4;

    public static mb a() {
        return INSTANCE;
    }
}
