/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.av), written from its caller (bf): a native ad whose D() is
 * its ad slot. */
package com.inmobi.ads;

public class av {
    private final bk slot;

    public av(bk slot) {
        this.slot = slot;
    }

    public bk D() {
        return slot;
    }
}
