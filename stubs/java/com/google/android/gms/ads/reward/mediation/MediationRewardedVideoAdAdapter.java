/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter), written
 * from its implementer (NexageAdapter). */
package com.google.android.gms.ads.reward.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;

public interface MediationRewardedVideoAdAdapter extends MediationAdapter {
    void initialize(Context context, MediationAdRequest mediationAdRequest, String userId,
                    MediationRewardedVideoAdListener listener, Bundle serverParameters, Bundle mediationExtras);

    void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras);

    void showVideo();

    boolean isInitialized();
}
