/* Stand-in for the InMobi SDK (com.inmobi.ads.AdCache), written from its caller (AdLoader): the process-wide store of
 * cached ads, kept in memory in insertion order. An ad of a type expires when it is older than the given
 * time to live (seconds). A null tracking channel matches any channel. */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdCache {
    private static final AdCache INSTANCE = new AdCache();
    private final List<CachedAd> ads = new ArrayList<>();
    private final List<String> failedAssets = new ArrayList<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public synchronized int removeExpiredAds(String adType, long timeToLiveSeconds) {
        long now = System.currentTimeMillis();
        int removed = 0;
        for (Iterator<CachedAd> it = ads.iterator(); it.hasNext(); ) {
            CachedAd ad = it.next();
            if (same(adType, ad.getAdType()) && now - ad.getTimestamp() > timeToLiveSeconds * 1000) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    public synchronized List<CachedAd> getAds(long placementId, String trackingChannel) {
        List<CachedAd> result = new ArrayList<>();
        for (CachedAd ad : ads) {
            if (matches(ad, placementId, trackingChannel)) {
                result.add(ad);
            }
        }
        return result;
    }

    public synchronized int getAdCount(long placementId, String trackingChannel) {
        return getAds(placementId, trackingChannel).size();
    }

    /** Takes the oldest matching ad out of the cache. */
    public synchronized CachedAd getNextAd(long placementId, String trackingChannel) {
        for (Iterator<CachedAd> it = ads.iterator(); it.hasNext(); ) {
            CachedAd ad = it.next();
            if (matches(ad, placementId, trackingChannel)) {
                it.remove();
                return ad;
            }
        }
        return null;
    }

    public synchronized void addAd(CachedAd ad) {
        if (ad != null) {
            ads.add(ad);
        }
    }

    /** Adds the ads, then drops the oldest ads of that type beyond maxCachedAds. */
    public synchronized void addAds(List<CachedAd> newAds, int maxCachedAds, String adType) {
        for (CachedAd ad : newAds) {
            addAd(ad);
        }
        int count = 0;
        for (CachedAd ad : ads) {
            if (same(adType, ad.getAdType())) {
                count++;
            }
        }
        for (Iterator<CachedAd> it = ads.iterator(); it.hasNext() && count > maxCachedAds; ) {
            if (same(adType, it.next().getAdType())) {
                it.remove();
                count--;
            }
        }
    }

    public synchronized List<CachedAd> findAdsWithAsset(String url, String trackingChannel) {
        List<CachedAd> result = new ArrayList<>();
        for (CachedAd ad : ads) {
            if (hasAsset(ad, url) && (trackingChannel == null || same(trackingChannel, ad.getTrackingChannel()))) {
                result.add(ad);
            }
        }
        return result;
    }

    /** Marks the asset as failed and returns the ads that use it. */
    public synchronized List<CachedAd> findAdsWithFailedAsset(String url, String trackingChannel) {
        if (!failedAssets.contains(url)) {
            failedAssets.add(url);
        }
        return findAdsWithAsset(url, trackingChannel);
    }

    private static boolean matches(CachedAd ad, long placementId, String trackingChannel) {
        return ad.getPlacementId() == placementId
                && (trackingChannel == null || same(trackingChannel, ad.getTrackingChannel()));
    }

    private static boolean hasAsset(CachedAd ad, String url) {
        for (String asset : ad.getAssetUrls()) {
            if (asset.equals(url)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
