/* Stand-in for the Facebook Audience Network SDK: the native ad adapter (com.facebook.ads.internal.adapters.v),
 * written from its caller NativeAd$1: k() the icon, l() the main image, A() the child ads (may be null),
 * w() the video URL. */
package com.facebook.ads.internal.adapters;

import com.facebook.ads.NativeAd;

import java.util.List;

public interface v {
    NativeAd.Image k();

    NativeAd.Image l();

    List<NativeAd> A();

    String w();
}
