/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardedVideoAdListener), written from its
 * implementer (the app's AdmobDelegate): what a rewarded-video ad reports. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
