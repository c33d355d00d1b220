/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.lj), written from its caller (lj$2, a switch map over lj.a).
 * Must stay free of anonymous classes: lj$2 is a first-commit file. */
package com.flurry.sdk;

public class lj {
    public enum a {
        b, c, d, e, f
    }
}
