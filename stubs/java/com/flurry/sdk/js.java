/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.js), written from its caller (jw): one stored entry, kept as
 * its bytes. */
package com.flurry.sdk;

public class js {
    public final byte[] a;

    public js(byte[] bytes) {
        this.a = bytes;
    }
}
