/* Stand-in for the Facebook Audience Network SDK: the ad-load listener base (obfuscated internal.a, written
 * a_2 because com.facebook.ads.internal.a is a package), written from its subclass, the first commit's
 * NativeAd$1, which overrides every method. Each callback does nothing here. */
package com.facebook.ads.internal;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.v;

public class a_2 {
    public void a() {
    }

    public void a(AdAdapter adAdapter) {
    }

    public void a(v nativeAdapter) {
    }

    public void a(b_2 error) {
    }

    public void b() {
    }
}
