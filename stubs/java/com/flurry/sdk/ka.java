/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.ka), written from its caller (ka$4, a switch map over ka.a).
 * Must stay free of anonymous classes: ka$4 is a first-commit file. */
package com.flurry.sdk;

public class ka {
    public enum a {
        a, b, c, d
    }
}
