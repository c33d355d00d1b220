/*
 * Loads ads for one caller, serving them from the shared ad cache when it can and otherwise
 * fetching from the network, and reports every outcome through an AdLoaderListener. requestAd
 * resets the per-request state, purges expired ads and then does one of three things: it hands out
 * a cached ad, it hands one out and also starts a refill fetch, or it fetches alone. A fetch goes
 * through an AdFetcher, which calls back into onAdFetchSuccess or onAdFetchFailed. A parsed
 * response is stored in the cache, and its first ad is passed on if none was handed out yet. For
 * ads with inmobiJson markup, asset downloads are started and the asset listener reports
 * availability per placement. The adRequest, adFound, lastRequestTime and pendingAssetUrls fields
 * are shared by these paths, and the callbacks read adRequest, so requestAd has to run before any
 * fetch result arrives.
 */
package com.inmobi.ads;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.inmobi.commons.core.utilities.Logger.InternalLogLevel.INTERNAL;

/**
 * Implements the fetch callback itself, so every AdFetcher started in fetchAdFromNetwork reports
 * its result back to this instance and its current request.
 */
class AdLoader implements AdFetcher.AdFetcherListener {
    /**
     * Stays null until initLogTag runs from the static block, and log calls made before then pass
     * a null tag.
     */
    private static String logTag = null;
    @NonNull
    private final AdCache adCache;
    @NonNull
    private final AdLoaderListener listener;
    /**
     * True once an ad has been handed to the listener for the current request. Fetch failures and
     * no-fill results are then not reported as request failures.
     */
    private boolean adFound = false;
    @Nullable
    private AdRequest2 adRequest;
    /**
     * The SystemClock.elapsedRealtime() value in milliseconds when the last network fetch was
     * started. It is 0 until the first fetch, and it drives both throttling and the loadLatency
     * values.
     */
    private long lastRequestTime = 0;
    /**
     * Asset URLs whose download has not finished yet, across every ad preloaded by this loader. A
     * URL added twice stays listed until both of its callbacks have removed it, because
     * List.remove drops one occurrence.
     */
    private final List<String> pendingAssetUrls = new ArrayList<String>();

    // Startup instrumentation; the log tag is only set when the SDK is enabled
    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/ads/h;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/h;-><clinit>()V");
            initLogTag();
            instance.stopMeasure("Lcom/inmobi/ads/h;-><clinit>()V");
        }
    }

    static void initLogTag() {
        logTag = AdLoader.class.getSimpleName();
    }

    /**
     * The listener is stored without a null check, and every later callback assumes that it is
     * set.
     */
    public AdLoader(AdLoaderListener listener) {
        this.listener = listener;
        this.adCache = AdCache.getInstance();
    }

    private void clearAdRequest() {
        adRequest = null;
    }

    public boolean isAdFound() {
        return adFound;
    }

    /**
     * Returns the client request id of the ad served from the cache, or of the network fetch that
     * was started. Throws RequestException only when a fetch is needed but would come sooner than
     * the request's minimum interval.
     */
    @Nullable
    public String requestAd(AdRequest2 adRequest) throws AdUnit.RequestException {
        clearAdRequest();

        // Reset before the cache lookup, so a previous request's ad cannot suppress failure
        // callbacks for this request.
        adFound = false;
        this.adRequest = adRequest;

        String requestId;
        // For ad type "int", expired ads are purged and the cache is read directly. Every other
        // type goes through findCachedAd.
        if ("int".equals(this.adRequest.getAdType())) {
            int adsExpired = adCache.removeExpiredAds(this.adRequest.getAdType(), this.adRequest.getAdConfig().getAdTimeToLive());
            if (adsExpired > 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("count", adsExpired);
                listener.trackEvent("ads", "AdCacheAdExpired", params);
            }

            List<CachedAd> fetchedAds = adCache.getAds(this.adRequest.getPlacementId(), this.adRequest.getTrackingChannel());
            int size = fetchedAds.size();
            // The cache is empty, so nothing is handed out and the result depends entirely on the
            // network fetch.
            if (size == 0) {
                adFound = false;
                if (isRequestThrottled(this.adRequest.getMinRequestInterval()))
                    throw new AdUnit.RequestException("Ignoring request to fetch an ad from the network sooner than the minimum request interval");

                com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                        "No ad available in cache; fetching an ad from the network");
                requestId = fetchAdFromNetwork(this.adRequest, false);
            } else if (size < this.adRequest.getAdConfig().getMinCacheOccupancy()) {
                adFound = true;
                listener.onAdReady(this.adRequest.getPlacementId(), true, fetchedAds.get(0),
                        fetchedAds.get(0).getTimestamp());
                preloadAssets(fetchedAds.get(0));

                // The cached ad has already been reported by this point, so a throttled refill
                // still throws even though the caller has an ad.
                if (isRequestThrottled(this.adRequest.getMinRequestInterval()))
                    throw new AdUnit.RequestException("Ignoring request to fetch an ad from the network sooner than the minimum request interval");

                com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                        "Cache occupancy below threshold; fetching an ad from the network");
                requestId = fetchAdFromNetwork(this.adRequest, true);
            } else {
                com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                        "Ad available in cache; signaling ad availability as true");
                adFound = true;
                // The cache is full enough, so no network call is made and the returned id is that
                // of the cached ad.
                requestId = fetchedAds.get(0).getClientRequestId();
                listener.onAdReady(this.adRequest.getPlacementId(), true, fetchedAds.get(0),
                        fetchedAds.get(0).getTimestamp());
                preloadAssets(fetchedAds.get(0));
            }
        } else {
            // findCachedAd sets adFound on a hit and may itself start a refill fetch, so both
            // results can occur from this one call.
            CachedAd cachedAd = findCachedAd(this.adRequest.getPlacementId(),
                    this.adRequest.getAdType(),
                    this.adRequest.getTrackingChannel(),
                    this.adRequest.getAdConfig().getMinCacheOccupancy(),
                    this.adRequest.getAdConfig().getAdTimeToLive());
            if (cachedAd == null) {
                requestId = fetchAdFromNetwork(this.adRequest, false);
            } else {
                requestId = cachedAd.getClientRequestId();
                listener.onCachedAdReady(this.adRequest.getPlacementId(), cachedAd);
                // In this path, asset preloading is done only for the "inlban" type.
                if ("inlban".equals(this.adRequest.getAdType())) {
                    preloadAssets(cachedAd);
                }
            }
        }
        return requestId;
    }

    /**
     * Records in the request meta whether the fetch is a cache refill ("1") or a plain fetch
     * ("0"). When the meta is null, a new map is created and set on the request.
     */
    private void markPreloadRequest(AdRequest2 request, boolean decision) {
        if (request == null) return;

        Map<String, String> requestMeta = request.getRequestMeta();
        if (requestMeta == null)
            requestMeta = new HashMap<>();

        // Only the first decision is kept, so a request reused for a later refill keeps its
        // original flag.
        if (!requestMeta.containsKey("preload-request")) {
            requestMeta.put("preload-request", String.valueOf(decision ? 1 : 0));
            request.setRequestMeta(requestMeta);
        }
    }

    /**
     * Example: minimum 20 s, last fetch 5000 ms ago. Then 5000 < 20000 and the fetch is throttled.
     * A minimum of 0 never throttles.
     */
    private boolean isRequestThrottled(int minIntervalInSeconds) {
        return (SystemClock.elapsedRealtime() - lastRequestTime
                < minIntervalInSeconds * 1000);
    }

    /**
     * Purges expired ads of the type, takes the next stored ad for the placement and channel, and
     * sets adFound when one is returned. It also starts a refill fetch when the count left falls
     * to the occupancy floor.
     */
    @Nullable
    CachedAd findCachedAd(
            long placementId, String adType, String trackingChannel,
            int minCacheOccupancy, long adTTL) {

        CachedAd cachedAd = null;
        int adsExpired = adCache.removeExpiredAds(adType, adTTL);
        if (adsExpired > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("count", adsExpired);
            listener.trackEvent("ads", "AdCacheAdExpired", params);
        }

        // With no stored ads, null is returned and adFound is left unchanged.
        int numOfStoredAds = adCache.getAdCount(placementId, trackingChannel);
        if (numOfStoredAds == 0) {
            com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag, "No stored ads!");
        } else {
            CachedAd cachedAdToLoad = adCache
                    .getNextAd(placementId, trackingChannel);
            if (cachedAdToLoad != null) {
                adFound = true;
                cachedAd = cachedAdToLoad;

                Map<String, Object> params = new HashMap<>();
                params.put("clientRequestId", cachedAd.getClientRequestId());
                listener.trackEvent("ads", "AdCacheHit", params);

                // Example: 3 stored ads and minCacheOccupancy 2. After the hit, 2 ≤ 2, so a refill
                // starts. No refill is started while no request is set, because the fetch needs
                // adRequest.
                if (--numOfStoredAds <= minCacheOccupancy && adRequest != null) {
                    fetchAdFromNetwork(adRequest, true);
                }
            }
        }
        return cachedAd;
    }

    /**
     * Returns the first cached ad for the placement and channel after purging expired ones. Unlike
     * findCachedAd, it does not set adFound or start a fetch.
     */
    @Nullable
    CachedAd peekCachedAd(long placementId, String adType, String trackingChannel, long expiry) {
        CachedAd cachedAd = null;
        int adsExpired = adCache.removeExpiredAds(adType, expiry);
        if (adsExpired > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("count", adsExpired);
            listener.trackEvent("ads", "AdCacheAdExpired", params);
        }

        List<CachedAd> cachedAds = adCache.getAds(placementId, trackingChannel);
        if (cachedAds != null && cachedAds.size() > 0) {
            cachedAd = cachedAds.get(0);
        }
        return cachedAd;
    }

    /**
     * A null channel is passed through to the cache count as given.
     */
    boolean hasCachedAds(long placementId, @Nullable String trackingChannel) {
        return adCache.getAdCount(placementId, trackingChannel) != 0;
    }

    void cacheAd(CachedAd ad) {
        adCache.addAd(ad);
    }

    /**
     * Builds fetch parameters from the request, starts an AdFetcher whose result comes back
     * through onAdFetchSuccess or onAdFetchFailed, and returns the new client request id.
     */
    @NonNull
    private String fetchAdFromNetwork(AdRequest2 request, boolean decision) {
        this.markPreloadRequest(request, decision);

        AdRequestParams adRequestParams = new AdRequestParams(request.getRequestUrl(), request.getPlacementId(),
                request.getIdentifiers());

        adRequestParams.setKeywords(request.getKeywords());
        adRequestParams.setUserParams(request.getUserParams());
        adRequestParams.setAdType(request.getAdType());
        adRequestParams.setAdSize(request.getAdSize());
        adRequestParams.setAdCount(request.getAdConfig().getAdCount());
        adRequestParams.setRequestMeta(request.getRequestMeta());
        adRequestParams.setAdSize(request.getAdSize());
        adRequestParams.setTrackingChannel(request.getTrackingChannel());
        // The request timeout is in seconds and is used for both the connect and the read timeout,
        // in milliseconds. For example, 5 becomes 5000.
        adRequestParams.setConnectTimeout(request.getTimeout() * 1000);
        adRequestParams.setReadTimeout(request.getTimeout() * 1000);

        // Set just before dispatch, so throttling and every loadLatency value measure from the
        // start of this fetch.
        lastRequestTime = SystemClock.elapsedRealtime();
        new AdFetcher(adRequestParams, this).fetch();

        Map<String, Object> params = new HashMap<>();
        params.put("isPreloaded", request.isPreloaded());
        params.put("clientRequestId", adRequestParams.getClientRequestId());
        listener.trackEvent("ads", "ServerCallInitiated", params);

        // This is the same id reported in the ServerCallInitiated event, so the caller can match
        // the two.
        return adRequestParams.getClientRequestId();
    }

    /* AdFetcherListener */
    @Override
    public void onAdFetchSuccess(AdResponse response) {
        // Parses the response and either reports a failure (parse error or no fill, only while no
        // ad was handed out) or caches the ads and passes the first one on, in the way chosen by
        // its markup type.
        int startIndex = 0;

        List<CachedAd> cachedAds = parseAdResponse(response);
        // A null result means a JSON error or a payload in which no ad could be built. An empty
        // list means no fill.
        if (cachedAds == null) {
            com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                    "Could not parse ad response:" + response.getResponseBody());
            if (!adFound) {
                listener.onAdRequestFailed(adRequest.getPlacementId(), new InMobiAdRequestStatus(StatusCode.INTERNAL_ERROR));
            }
            return;
        }

        if (cachedAds.size() == 0) {
            com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                    "Ad response received but no ad available:" + response.getResponseBody());

            Map<String, Object> params = new HashMap<>();
            params.put("loadLatency", SystemClock.elapsedRealtime() - lastRequestTime);
            listener.trackEvent("ads", "ServerNoFill", params);

            if (!adFound) {
                listener.onAdRequestFailed(adRequest.getPlacementId(), new InMobiAdRequestStatus(StatusCode.NO_FILL));
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("numberOfAdsReturned", cachedAds.size());
        params.put("loadLatency", SystemClock.elapsedRealtime() - lastRequestTime);
        listener.trackEvent("ads", "ServerFill", params);

        // The first ad's markup type decides how the whole batch is handled.
        String markupType = cachedAds.get(0).getMarkupType();
        CachedAd cachedAd = cachedAds.get(0);

        // With a null markup type, the method returns after ServerFill has been tracked, without
        // caching the ads or calling the listener.
        if (markupType == null) return;

        switch (markupType.toUpperCase(Locale.ENGLISH)) {
            case "PUBJSON":
            case "HTML":
                // The first ad is handed out directly when none was available yet
                if (!adFound) startIndex = 1;
                // Example: 3 ads parsed and none handed out yet. Ads 1 and 2 are cached and ad 0
                // is reported. If an ad was already out, all 3 are cached.
                adCache.addAds(cachedAds.subList(startIndex, cachedAds.size()),
                        adRequest.getAdConfig().getMaxCachedAds(),
                        adRequest.getAdType());
                if (!adFound) {
                    listener.onCachedAdReady(adRequest.getPlacementId(), cachedAd);
                }
                break;
            case "INMOBIJSON":
                // For "int", startIndex is still 0 here, so every ad is cached, including the
                // first one that is reported as ready.
                if ("int".equals(adRequest.getAdType())) {
                    adCache.addAds(cachedAds.subList(startIndex, cachedAds.size()),
                            adRequest.getAdConfig().getMaxCachedAds(),
                            adRequest.getAdType());
                    if (!adFound) {
                        listener.onAdReady(adRequest.getPlacementId(), true, cachedAd,
                                cachedAd.getTimestamp());
                    }
                } else if ("inlban".equals(adRequest.getAdType())) {
                    adCache.addAds(cachedAds,
                            adRequest.getAdConfig().getMaxCachedAds(),
                            adRequest.getAdType());
                    if (!adFound) {
                        // The reported ad is taken back out of the cache, and the parsed first ad
                        // is used when the cache returns none.
                        CachedAd ad = adCache.getNextAd(adRequest.getPlacementId(), adRequest.getTrackingChannel());
                        if (ad != null) {
                            cachedAd = ad;
                        }
                        listener.onCachedAdReady(adRequest.getPlacementId(), cachedAd);
                    }
                }
                // Assets are preloaded for the first ad, or the ad taken from the cache, even when
                // one was already handed out.
                preloadAssets(cachedAd);
                break;
            default:
                com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag, "Unknown markup type = " + markupType);
        }
    }

    /**
     * Acts only on ads with inmobiJson markup, compared case-insensitively. It registers
     * assetListener and starts a download for each asset URL, and availability is reported from
     * the asset callbacks.
     */
    private void preloadAssets(CachedAd cachedAd) {
        if (cachedAd == null) return;
        if (cachedAd.getMarkupType().equalsIgnoreCase("inmobiJson")) {
            boolean listenerAttached = false;
            for (String assetUrl : cachedAd.getAssetUrls()) {
                // The asset listener is registered on every asset URL, and availability is
                // signaled once none of them is pending. With no assets, availability is signaled
                // right away, because nothing is left to wait for.
                pendingAssetUrls.add(assetUrl);
                AssetManager2.getInstance().addListener(assetUrl, assetListener);
                listenerAttached = true;
                AssetManager2.getInstance().downloadAsset(assetUrl, cachedAd.getClientRequestId());
            }
            // With no asset URLs, the current request's placement is marked available at once.
            if (!listenerAttached) {
                listener.onAdAvailabilityChanged(adRequest.getPlacementId(), true);
            }
        }
    }

    /**
     * Builds at most the requested ad count from the "ads" array, and gives each ad the id
     * requestId_i. A missing requestId or ads key raises JSONException, which is tracked as a
     * ServerError and gives null.
     */
    protected List<CachedAd> parseAdResponse(AdResponse adResponse) {
        List<CachedAd> cachedAdList = new ArrayList<CachedAd>();
        try {
            JSONObject rootJsonObject = new JSONObject(adResponse.getResponseBody());
            String requestId = rootJsonObject.getString("requestId").trim();
            JSONArray challengesJsonArray = rootJsonObject.getJSONArray("ads");

            if (challengesJsonArray != null) {
                // If the number of responses or N (for AdN) available is zero,
                // the length of cachedAdList is zero
                int numOfCachedAds = Math.min(adResponse.getRequest().getAdCount(), challengesJsonArray.length());

                // Example: adCount 3 and 5 ads in the array. Ads 0 to 2 are built with ids
                // "<requestId>_0" to "<requestId>_2".
                for (int i = 0; i < numOfCachedAds; i++) {
                    CachedAd cachedAd = CachedAd.CachedAdFactory.fromJson(challengesJsonArray
                                    .getJSONObject(i), adResponse.getRequest().getPlacementId(),
                            adResponse.getRequest().getAdType(),
                            adResponse.getRequest().getTrackingChannel(),
                            requestId + "_" + i,
                            adResponse.getRequest().getClientRequestId());

                    // Ads the factory returns as null are skipped, so the list can be shorter than
                    // numOfCachedAds.
                    if (cachedAd != null) {
                        cachedAdList.add(cachedAd);
                    }
                }

                // Payload has at least 1 ad, but none of them could be built
                if (numOfCachedAds > 0 && cachedAdList.isEmpty()) {
                    return null;
                }
            }
        } catch (JSONException exception) {
            // The parse error is tracked here, and onAdFetchSuccess then treats the null result as
            // an internal error.
            com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag, "Error while parsing ad response.",
                    exception);
            Map<String, Object> params = new HashMap<>();
            params.put("errorCode", "ParsingError");
            params.put("reason", exception.getLocalizedMessage());
            params.put("loadLatency", SystemClock.elapsedRealtime() - lastRequestTime);
            listener.trackEvent("ads", "ServerError", params);
            return null;
        }
        return cachedAdList;
    }

    @Override
    public void onAdFetchFailed(AdResponse response) {
        // Once an ad has been handed out, a failed fetch is neither tracked nor reported.
        if (!adFound) {
            Map<String, Object> params = new HashMap<>();
            params.put("errorCode", String.valueOf(response.getError().getErrorCode().getValue()));
            params.put("reason", response.getError().getErrorMessage());
            params.put("loadLatency", SystemClock.elapsedRealtime() - lastRequestTime);
            listener.trackEvent("ads", "ServerError", params);

            // Signaling ad request failure
            listener.onAdRequestFailed(adRequest.getPlacementId(), response.getRequestStatus());
        }
    }

    /**
     * One listener instance is used for every asset URL, so the callbacks tell assets apart only
     * by the URL of the asset they receive.
     */
    private final AssetManager2.AssetListener assetListener = new AssetManager2.AssetListener() {
        @Override
        public void onAssetDownloaded(VideoAsset videoAsset, boolean wasCached, String requestId) {
            // Unregisters first, so this URL's later events do not reach this loader again.
            AssetManager2.getInstance().removeListener(videoAsset.getUrl(), this);
            pendingAssetUrls.remove(videoAsset.getUrl());

            // Firing VideoAssetDownloaded latency report
            Map<String, Object> params = new HashMap<>();
            params.put("url", videoAsset.getUrl());
            params.put("latency", videoAsset.getDownloadLatency());
            params.put("size",
                    com.inmobi.commons.core.utilities.FileUtils.getFileSize(videoAsset.getFilePath()));
            params.put("clientRequestId", requestId);

            if (wasCached) {
                listener.trackEvent("ads", "GotCachedVideoAsset",
                        params);
            } else {
                listener.trackEvent("ads", "VideoAssetDownloaded",
                        params);
            }
            // Availability waits for the ad's other assets.
            if (!pendingAssetUrls.isEmpty()) {
                return;
            }

            // Collects each distinct placement whose cached ads use this asset, plus the current
            // request's placement, and marks each one available.
            long placementId;
            List<Long> placementIdList = new ArrayList<Long>();
            // find ads which contain this as an asset
            List<CachedAd> ads = adCache.findAdsWithAsset(videoAsset.getUrl(),
                    adRequest == null ? null : adRequest.getTrackingChannel());
            com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag, "Found " + ads.size() + " ads mapping to this asset");

            for (CachedAd ad : ads) {
                // Check to see if placementID has already been added as a part of another ad
                // having the same asset
                if (!placementIdList.contains(ad.getPlacementId())) {
                    placementIdList.add(ad.getPlacementId());
                }
            }

            // Check if it was added as a part of the loop above
            if (!placementIdList.contains(adRequest.getPlacementId())) {
                placementIdList.add(adRequest.getPlacementId());
            }

            // Each placement in the list is notified once, even when several of its ads share the
            // asset.
            for (Long placementIDFromAd : placementIdList) {
                placementId = placementIDFromAd;
                com.inmobi.commons.core.utilities.Logger.log(INTERNAL, logTag,
                        "Notifying ad unit with placement ID (" + placementId + ")");
                listener.onAdAvailabilityChanged(placementId, true);
            }
        }

        @Override
        public void onAssetDownloadFailed(VideoAsset videoAsset, String requestId) {
            // A failed download is handled without waiting for the other pending URLs. Its
            // placements are marked unavailable at once.
            AssetManager2.getInstance().removeListener(videoAsset.getUrl(), this);
            pendingAssetUrls.remove(videoAsset.getUrl());

            // Firing VideoAssetDownloadFailed latency report
            Map<String, Object> params = new HashMap<>();
            params.put("url", videoAsset.getUrl());
            params.put("latency", videoAsset.getDownloadLatency());
            params.put("size",
                    com.inmobi.commons.core.utilities.FileUtils.getFileSize(videoAsset.getFilePath()));
            // Unlike the success event, this event carries no clientRequestId.
            listener.trackEvent("ads", "VideoAssetDownloadFailed", params);

            long placementId;
            List<Long> placementIdList = new ArrayList<Long>();
            // find ads which contain this as an asset
            List<CachedAd> ads = adCache.findAdsWithFailedAsset(videoAsset.getUrl(),
                    adRequest == null ? null : adRequest.getTrackingChannel());
            for (CachedAd ad : ads) {
                // Check to see if placementID has already been added as a part of another ad
                // having the same asset
                if (!placementIdList.contains(ad.getPlacementId())) {
                    placementIdList.add(ad.getPlacementId());
                }
            }

            // Check if it was added as a part of the loop above
            if (!placementIdList.contains(adRequest.getPlacementId())) {
                placementIdList.add(adRequest.getPlacementId());
            }

            // Placements are collected through findAdsWithFailedAsset, so only ads the cache
            // matches to the failed asset, plus the current placement, are marked unavailable.
            for (Long placementIDFromAd : placementIdList) {
                placementId = placementIDFromAd;
                listener.onAdAvailabilityChanged(placementId, false);
            }
        }
    };

    /**
     * Callbacks through which the loader reports ready ads, failures, asset availability and
     * tracking events.
     */
    public interface AdLoaderListener {
        /**
         * Called from the "int" paths with the ad and its cache timestamp, and canBePreloaded is
         * always passed as true.
         */
        void onAdReady(long placementId, boolean canBePreloaded,
                       CachedAd ad, long ts);

        /**
         * Called for the non-"int" paths, and for PUBJSON or HTML responses, with the ad to show.
         */
        void onCachedAdReady(long placementId, CachedAd ad);

        /**
         * Called only while no ad has been handed out for the current request.
         */
        void onAdRequestFailed(long placementId, InMobiAdRequestStatus status);

        /**
         * Called once per placement after asset downloads settle: true when no assets are pending,
         * false on a failed download.
         */
        void onAdAvailabilityChanged(long placementId, boolean isAvailable);

        /**
         * Every event in this document is sent with the category "ads".
         */
        void trackEvent(String category, String name, Map<String, Object> params);
    }
}
