/* Stand-in for the InMobi SDK (com.inmobi.ads.CachedAd), written from its callers (AdLoader, AdCache): one ad kept
 * for later. CachedAdFactory.fromJson builds it from one entry of a response's "ads" array; the stand-in
 * reads the entry's "markupType" and its "assetUrls" array (the stand-in's own field names) and keeps the
 * whole entry. */
package com.inmobi.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CachedAd {
    private final JSONObject json;
    private final long placementId;
    private final String adType;
    private final String trackingChannel;
    private final String impressionId;
    private final String clientRequestId;
    private final String markupType;
    private final List<String> assetUrls;
    private final long timestamp;

    CachedAd(JSONObject json, long placementId, String adType, String trackingChannel, String impressionId,
             String clientRequestId, String markupType, List<String> assetUrls, long timestamp) {
        this.json = json;
        this.placementId = placementId;
        this.adType = adType;
        this.trackingChannel = trackingChannel;
        this.impressionId = impressionId;
        this.clientRequestId = clientRequestId;
        this.markupType = markupType;
        this.assetUrls = assetUrls;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClientRequestId() {
        return clientRequestId;
    }

    public String getMarkupType() {
        return markupType;
    }

    public Iterable<String> getAssetUrls() {
        return assetUrls;
    }

    public long getPlacementId() {
        return placementId;
    }

    public String getAdType() {
        return adType;
    }

    public String getTrackingChannel() {
        return trackingChannel;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public JSONObject getJson() {
        return json;
    }

    public static final class CachedAdFactory {
        /** Null for a null entry; otherwise an ad stamped with the current time. */
        public static CachedAd fromJson(JSONObject entry, long placementId, String adType, String trackingChannel,
                                        String impressionId, String clientRequestId) {
            if (entry == null) {
                return null;
            }
            List<String> urls = new ArrayList<>();
            JSONArray array = entry.optJSONArray("assetUrls");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i, null);
                    if (url != null) {
                        urls.add(url);
                    }
                }
            }
            String markup = entry.has("markupType") ? entry.optString("markupType") : null;
            return new CachedAd(entry, placementId, adType, trackingChannel, impressionId, clientRequestId,
                    markup, urls, System.currentTimeMillis());
        }
    }
}
