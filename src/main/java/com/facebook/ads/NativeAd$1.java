/*
 * Receives callbacks for the NativeAd held in this$0 and relays them to that ad's fields. For a
 * loaded adapter it passes an elapsed-time value to c.a. It then hands icon, image, child cover
 * image and video URLs to h, according to the MediaCacheFlag set captured at construction. Finally
 * it gives h a follow-up callback bound to that adapter.
 */
package com.facebook.ads;

import android.text.TextUtils;

import com.facebook.ads.internal.a_2;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.v;
import com.facebook.ads.internal.b_2;
import com.facebook.ads.internal.server.AdPlacementType;
import com.facebook.ads.internal.util.b;
import com.facebook.ads.internal.util.c;

import java.util.EnumSet;

class NativeAd$1 extends a_2 {
    final NativeAd this$0;
    final EnumSet val$a;

    NativeAd$1(final NativeAd na, final EnumSet cacheFlags) {
        super();
        this$0 = na;
        val$a = cacheFlags;
    }
    
    @Override
    public void a() {
        // The callbacks check the ad's i field for null first, so with no i set, a click or an
        // error is dropped.
        if (this$0.i != null) {
            this$0.i.onAdClicked(this$0);
        }
    }
    
    @Override
    public void a(final AdAdapter adAdapter) {
        if (this$0.j != null) {
            this$0.j.c();
        }
    }
    
    @Override
    public void a(final v nativeAdapter) {
        // This runs before the null check, so a null adapter still produces the elapsed-time call
        // based on the ad's z field, but nothing else happens.
        c.a(b.a(b.b_2.a, AdPlacementType.NATIVE, System.currentTimeMillis() - this$0.z, null));
        if (nativeAdapter != null) {
            if (val$a.contains(NativeAd.MediaCacheFlag.ICON) && nativeAdapter.k() != null) {
                this$0.h.a(nativeAdapter.k().getUrl());
            }
            // The IMAGE flag covers both the adapter's main image and the cover image of every
            // child ad that A() returns.
            if (val$a.contains(NativeAd.MediaCacheFlag.IMAGE)) {
                if (nativeAdapter.l() != null) {
                    this$0.h.a(nativeAdapter.l().getUrl());
                }
                if (nativeAdapter.A() != null) {
                    for (final NativeAd nativeAd : nativeAdapter.A()) {
                        if (nativeAd.getAdCoverImage() != null) {
                            this$0.h.a(nativeAd.getAdCoverImage().getUrl());
                        }
                    }
                }
            }
            if (val$a.contains(NativeAd.MediaCacheFlag.VIDEO) && !TextUtils.isEmpty(nativeAdapter.w())) {
                this$0.h.b(nativeAdapter.w());
            }
            // Registered on every non-null adapter regardless of flags, after the URL calls above.
            this$0.h.a(new com.facebook.ads.NativeAd$1$1(this, nativeAdapter));
            if (this$0.i != null && nativeAdapter.A() != null) {
                // One shared NativeAd$1$2 is given to every child ad, and only when i is set.
                final NativeAd$1$2 childListener = new NativeAd$1$2(this);
                for (final NativeAd nativeAd : nativeAdapter.A()) {
                    nativeAd.a(childListener);
                }
            }
        }
    }
    
    @Override
    public void a(final b_2 error) {
        if (this$0.i != null) {
            this$0.i.onError(this$0, error.b());
        }
    }
    
    @Override
    public void b() {
        // Throws on every call, so anything that invokes b() on this callback gets an
        // IllegalStateException.
        throw new IllegalStateException("Native ads manager their own impressions.");
    }
}
