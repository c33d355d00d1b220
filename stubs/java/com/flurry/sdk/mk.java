/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.mk), written from its caller (jg): closes quietly. */
package com.flurry.sdk;

import java.io.Closeable;
import java.io.IOException;

public final class mk {
    public static void a(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // closing is best effort
            }
        }
    }
}
