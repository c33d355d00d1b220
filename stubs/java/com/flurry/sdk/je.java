/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.je), written from its caller jd (event state; jd stores it as
 * its int code e, a new event starts at d). a(int) gives the one instance for a code, so a stored code reads
 * back as the same value. */
package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

public final class je {
    private static final Map<Integer, je> BY_CODE = new HashMap<>();
    public static final je d = a(0);
    public final int e;

    private je(int code) {
        this.e = code;
    }

    public static synchronized je a(int code) {
        je value = BY_CODE.get(code);
        if (value == null) {
            value = new je(code);
            BY_CODE.put(code, value);
        }
        return value;
    }
}
