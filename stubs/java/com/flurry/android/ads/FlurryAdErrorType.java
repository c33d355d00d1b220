/* Stand-in for the Flurry Ads SDK error kind (com.flurry.android.ads.FlurryAdErrorType), written from its
 * caller (the app's FlurryAdsDelegate, which tells fetch errors from render and click errors). */
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH,
    RENDER,
    CLICK
}
