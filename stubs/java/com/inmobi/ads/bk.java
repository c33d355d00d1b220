/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.bk), written from its caller (bf): an ad slot whose f() is
 * its list of size candidates. */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.List;

public class bk {
    private final List<bg> candidates;

    public bk(List<bg> candidates) {
        this.candidates = new ArrayList<>(candidates);
    }

    public List<bg> f() {
        return candidates;
    }
}
