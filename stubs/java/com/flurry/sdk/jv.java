/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jv), written from its callers (jv$13, jv$14, which call the
 * two accessors the compiler made for them). The stand-in accessors do nothing. This class must stay free of
 * anonymous classes: jv$8, jv$13 and jv$14 are first-commit files. */
package com.flurry.sdk;

public class jv {
    static void access$5800(jv agent) {
    }

    static void access$5200(jv agent, boolean flag, long time) {
    }
}
