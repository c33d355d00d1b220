/* Stand-in for the Facebook Audience Network SDK: the ad adapter type
 * (com.facebook.ads.internal.adapters.AdAdapter), written from its caller NativeAd$1, which only names it. */
package com.facebook.ads.internal.adapters;

public interface AdAdapter {
}
