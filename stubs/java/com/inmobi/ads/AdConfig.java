/* Stand-in for the InMobi SDK (com.inmobi.ads.AdConfig), written from its callers (AdLoader, IasAdSessionTracker):
 * cache and request settings of an ad unit, and the native-ad settings. The values are plain fields. */
package com.inmobi.ads;

public class AdConfig {
    long adTimeToLive = 3600;
    int minCacheOccupancy = 1;
    int adCount = 1;
    int maxCachedAds = 5;

    /** Seconds a cached ad lives. */
    public long getAdTimeToLive() {
        return adTimeToLive;
    }

    public int getMinCacheOccupancy() {
        return minCacheOccupancy;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getMaxCachedAds() {
        return maxCachedAds;
    }

    public static class NativeAdConfig {
        boolean viewabilityEnabled;

        public boolean isViewabilityEnabled() {
            return viewabilityEnabled;
        }
    }
}
