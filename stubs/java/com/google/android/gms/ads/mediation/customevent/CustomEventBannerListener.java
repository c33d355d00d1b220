/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener),
 * written from its callers (the app's banner adaptors): how a banner custom event reports to AdMob. */
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();
}
