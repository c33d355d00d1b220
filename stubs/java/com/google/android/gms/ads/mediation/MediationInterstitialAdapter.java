/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.mediation.MediationInterstitialAdapter), written from its
 * implementer (NexageAdapter). */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter extends MediationAdapter {
    void requestInterstitialAd(Context context, MediationInterstitialListener listener, Bundle serverParameters,
                               MediationAdRequest mediationAdRequest, Bundle mediationExtras);

    void showInterstitial();
}
