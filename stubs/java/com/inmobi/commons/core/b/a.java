/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.commons.core.b.a), written from its caller (d/a): a config
 * with one flag, f(), false until set. */
package com.inmobi.commons.core.b;

public class a extends com.inmobi.commons.core.configs.a {
    private boolean f;

    public a() {
    }

    public boolean f() {
        return f;
    }
}
