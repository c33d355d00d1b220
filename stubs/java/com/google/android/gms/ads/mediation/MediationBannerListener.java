/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationBannerListener), written from its
 * caller (NexageAdapter): how a banner adapter reports to AdMob. */
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdLeftApplication(MediationBannerAdapter adapter);
}
