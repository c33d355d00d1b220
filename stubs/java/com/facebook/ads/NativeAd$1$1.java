/* Stand-in for the Facebook Audience Network SDK: NativeAd$1$1, the anonymous cache listener that the first
 * commit's NativeAd$1 (line 72) builds with (NativeAd$1, adapters.v) and hands to NativeAd.h, the media cache
 * queue (CacheManager), which calls a() once the queued media are cached. Written from that caller only:
 * a() records that the media of the adapter are cached, where a test can read it. */
package com.facebook.ads;

import com.facebook.ads.internal.adapters.v;
import com.facebook.ads.internal.cache.a;

class NativeAd$1$1 implements a {
    final NativeAd$1 this$1;
    final v val$adapter;
    volatile boolean mediaCached;

    NativeAd$1$1(NativeAd$1 owner, v adapter) {
        this.this$1 = owner;
        this.val$adapter = adapter;
    }

    @Override
    public void a() {
        mediaCached = true;
    }
}
