/* Stand-in for the Facebook Audience Network SDK: the ad placement kind
 * (com.facebook.ads.internal.server.AdPlacementType), written from its caller NativeAd$1 (NATIVE). */
package com.facebook.ads.internal.server;

public enum AdPlacementType {
    NATIVE
}
