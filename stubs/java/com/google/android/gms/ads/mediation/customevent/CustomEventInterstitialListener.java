/* Stand-in for the Google Mobile Ads SDK
 * (com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener), written from its callers (the
 * app's interstitial adaptors): how an interstitial custom event reports to AdMob. */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeftApplication();
}
