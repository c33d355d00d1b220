/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.reward.RewardedVideoAd), written from its caller
 * (the app's AdmobBridge): the rewarded-video ad instance MobileAds hands out. */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    boolean isLoaded();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    void show();

    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);
}
