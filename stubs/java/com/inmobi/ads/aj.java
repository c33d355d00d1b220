/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.aj), written from its callers (bb, bc): a group of native
 * assets; b(i) is the i-th one. */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.List;

class aj {
    private final List<NativeV2Asset> assets = new ArrayList<>();

    aj(List<NativeV2Asset> assets) {
        this.assets.addAll(assets);
    }

    NativeV2Asset b(int index) {
        return assets.get(index);
    }
}
