/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener), written from its callers (the app's
 * AdMob banner and interstitial listeners): the callbacks an ad view or interstitial fires, each a no-op here. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
