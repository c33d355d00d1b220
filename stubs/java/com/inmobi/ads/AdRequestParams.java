/* Stand-in for the InMobi SDK (com.inmobi.ads.AdRequestParams), written from its callers (AdLoader, AdResponse):
 * the parameters of one network fetch. Each instance gets its own client request id. */
package com.inmobi.ads;

import java.util.Map;
import java.util.UUID;

public class AdRequestParams {
    private final String url;
    private final long placementId;
    private final Map<String, String> identifiers;
    private final String clientRequestId = UUID.randomUUID().toString();
    private String keywords;
    private Map<String, String> userParams;
    private String adType;
    private String adSize;
    private int adCount = 1;
    private Map<String, String> requestMeta;
    private String trackingChannel;
    private int connectTimeout;
    private int readTimeout;

    public AdRequestParams(String url, long placementId, Map<String, String> identifiers) {
        this.url = url;
        this.placementId = placementId;
        this.identifiers = identifiers;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUserParams(Map<String, String> userParams) {
        this.userParams = userParams;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdSize(String adSize) {
        this.adSize = adSize;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setRequestMeta(Map<String, String> requestMeta) {
        this.requestMeta = requestMeta;
    }

    public void setTrackingChannel(String trackingChannel) {
        this.trackingChannel = trackingChannel;
    }

    /** Milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Milliseconds. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getClientRequestId() {
        return clientRequestId;
    }

    public String getUrl() {
        return url;
    }

    public long getPlacementId() {
        return placementId;
    }

    public String getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getTrackingChannel() {
        return trackingChannel;
    }

    public Map<String, String> getRequestMeta() {
        return requestMeta;
    }
}
