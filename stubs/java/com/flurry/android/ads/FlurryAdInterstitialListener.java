/* Stand-in for the Flurry Ads SDK interstitial listener (com.flurry.android.ads.FlurryAdInterstitialListener),
 * written from its implementer (the app's FlurryAdsDelegate): the eight callbacks it overrides. */
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {
    void onFetched(FlurryAdInterstitial ad);

    void onRendered(FlurryAdInterstitial ad);

    void onDisplay(FlurryAdInterstitial ad);

    void onClose(FlurryAdInterstitial ad);

    void onAppExit(FlurryAdInterstitial ad);

    void onClicked(FlurryAdInterstitial ad);

    void onVideoCompleted(FlurryAdInterstitial ad);

    void onError(FlurryAdInterstitial ad, FlurryAdErrorType errorType, int errorCode);
}
