/* Stand-in for the Facebook Audience Network SDK: the ad-load error (obfuscated internal.b, written b_2 like
 * a_2), written from its caller NativeAd$1, which hands b() to the ad listener's onError. It carries the error
 * object it is built with. */
package com.facebook.ads.internal;

public class b_2 {
    private final Object error;

    public b_2(Object error) {
        this.error = error;
    }

    public Object b() {
        return error;
    }
}
