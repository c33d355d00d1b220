/* Stand-in for the AppLovin SDK rewarded interstitial (com.applovin.adview.AppLovinIncentivizedInterstitial), written
 * from its caller (the app's ApplovinBridge). Nothing is loaded: preload keeps the load listener and show
 * keeps the four listeners, for a test to fire; it is never ready. */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdRewardListener rewardListener;
    private AppLovinAdVideoPlaybackListener playbackListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        this.rewardListener = rewardListener;
        this.playbackListener = playbackListener;
        this.displayListener = displayListener;
        this.clickListener = clickListener;
    }

    /** Stand-in only: the listeners given, for a test to fire callbacks. */
    public AppLovinAdLoadListener getLoadListener() {
        return loadListener;
    }

    public AppLovinAdRewardListener getRewardListener() {
        return rewardListener;
    }

    public AppLovinAdVideoPlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    public AppLovinAdDisplayListener getDisplayListener() {
        return displayListener;
    }

    public AppLovinAdClickListener getClickListener() {
        return clickListener;
    }
}
