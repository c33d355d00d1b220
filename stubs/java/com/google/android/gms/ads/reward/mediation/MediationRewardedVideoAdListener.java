/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener),
 * written from its caller (NexageAdapter): how a rewarded-video adapter reports to AdMob. */
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

public interface MediationRewardedVideoAdListener {
    void onInitializationSucceeded(MediationRewardedVideoAdAdapter adapter);

    void onInitializationFailed(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);

    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void onAdOpened(MediationRewardedVideoAdAdapter adapter);

    void onAdClosed(MediationRewardedVideoAdAdapter adapter);

    void onAdClicked(MediationRewardedVideoAdAdapter adapter);

    void onAdLeftApplication(MediationRewardedVideoAdAdapter adapter);

    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem reward);
}
