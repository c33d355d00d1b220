/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jk), written from its caller jg (report type; jg stores it as its int code e). a(int) gives the one
 * instance for a code, so a stored code reads back as the same value. */
package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

public final class jk {
    private static final Map<Integer, jk> BY_CODE = new HashMap<>();
    public final int e;

    private jk(int code) {
        this.e = code;
    }

    public static synchronized jk a(int code) {
        jk value = BY_CODE.get(code);
        if (value == null) {
            value = new jk(code);
            BY_CODE.put(code, value);
        }
        return value;
    }
}
