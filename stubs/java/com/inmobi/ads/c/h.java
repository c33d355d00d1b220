/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.c.h), written from its caller (az): a config whose e()
 * value az reports. */
package com.inmobi.ads.c;

public class h {
    private final int e;

    public h(int e) {
        this.e = e;
    }

    public int e() {
        return e;
    }
}
