/* Stand-in for the InMobi SDK (com.inmobi.ads.AdRequest2), written from its caller (AdLoader): one ad request of an
 * ad unit. A plain holder; the request meta is the one mutable part. */
package com.inmobi.ads;

import java.util.Map;

public class AdRequest2 {
    private final String adType;
    private final long placementId;
    private final AdConfig adConfig;
    private String trackingChannel;
    private String requestUrl;
    private String keywords;
    private String adSize;
    private Map<String, String> identifiers;
    private Map<String, String> userParams;
    private Map<String, String> requestMeta;
    private int minRequestInterval;
    private int timeout = 60;
    private boolean preloaded;

    public AdRequest2(String adType, long placementId, AdConfig adConfig) {
        this.adType = adType;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public String getAdType() {
        return adType;
    }

    public long getPlacementId() {
        return placementId;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getTrackingChannel() {
        return trackingChannel;
    }

    public int getMinRequestInterval() {
        return minRequestInterval;
    }

    public Map<String, String> getRequestMeta() {
        return requestMeta;
    }

    public void setRequestMeta(Map<String, String> requestMeta) {
        this.requestMeta = requestMeta;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Map<String, String> getIdentifiers() {
        return identifiers;
    }

    public String getKeywords() {
        return keywords;
    }

    public Map<String, String> getUserParams() {
        return userParams;
    }

    public String getAdSize() {
        return adSize;
    }

    /** Seconds. */
    public int getTimeout() {
        return timeout;
    }

    public boolean isPreloaded() {
        return preloaded;
    }
}
