/* Stand-in for the InMobi SDK (com.inmobi.ads.AdFetcher), written from its caller (AdLoader). No network request is
 * made: fetch() only remembers that it ran; the answer comes from a test calling the listener
 * (getListener().onAdFetchSuccess / onAdFetchFailed). */
package com.inmobi.ads;

public class AdFetcher {
    private final AdRequestParams params;
    private final AdFetcherListener listener;
    private boolean fetched;

    public interface AdFetcherListener {
        void onAdFetchSuccess(AdResponse response);

        void onAdFetchFailed(AdResponse response);
    }

    public AdFetcher(AdRequestParams params, AdFetcherListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void fetch() {
        fetched = true;
    }

    public AdFetcherListener getListener() {
        return listener;
    }

    public AdRequestParams getParams() {
        return params;
    }

    public boolean isFetched() {
        return fetched;
    }
}
