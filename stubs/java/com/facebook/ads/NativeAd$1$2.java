/* Stand-in for the Facebook Audience Network SDK: NativeAd$1$2, the anonymous listener that the first
 * commit's NativeAd$1 (line 76) builds with (NativeAd$1) and gives to every child ad of a loaded ad, only when
 * the outer ad has a listener ("one shared listener ... to forward to"). It forwards each call to the outer
 * ad's listener. */
package com.facebook.ads;

class NativeAd$1$2 implements NativeAd.Listener {
    final NativeAd$1 this$1;

    NativeAd$1$2(NativeAd$1 owner) {
        this.this$1 = owner;
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        if (this$1.this$0.i != null) {
            this$1.this$0.i.onAdClicked(ad);
        }
    }

    @Override
    public void onError(NativeAd ad, Object error) {
        if (this$1.this$0.i != null) {
            this$1.this$0.i.onError(ad, error);
        }
    }
}
