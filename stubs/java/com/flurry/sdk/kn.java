/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.kn), written from its caller (km): the SDK's task runner.
 * The stand-in runs a task at once on the caller's thread. */
package com.flurry.sdk;

public final class kn {
    private static final kn INSTANCE = new kn();

    public static kn a() {
        return INSTANCE;
    }

    public void b(mm task) {
        task.a();
    }
}
