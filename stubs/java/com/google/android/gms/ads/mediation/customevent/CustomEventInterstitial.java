/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial),
 * written from its implementers (the app's StartApp interstitial adaptor and Chartboost adapter): an
 * interstitial custom event AdMob builds by class name, asks for an ad and then shows. */
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                               MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
