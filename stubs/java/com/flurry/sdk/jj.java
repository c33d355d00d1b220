/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jj), written from its caller jc (session state; jc.a stores it as its int code e). a(int) gives the one
 * instance for a code, so a stored code reads back as the same value. */
package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

public final class jj {
    private static final Map<Integer, jj> BY_CODE = new HashMap<>();
    public final int e;

    private jj(int code) {
        this.e = code;
    }

    public static synchronized jj a(int code) {
        jj value = BY_CODE.get(code);
        if (value == null) {
            value = new jj(code);
            BY_CODE.put(code, value);
        }
        return value;
    }
}
