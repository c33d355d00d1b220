/* Stand-in for the AppLovin SDK rewarded interstitial (com.applovin.adview.AppLovinIncentivizedInterstitial), written
 * from its caller (the app's ApplovinBridge). Nothing is loaded: preload keeps the load listener and show
 * keeps the four listeners, for a test to fire; it is ready to display only after a test says so
 * (setAdReadyToDisplay), and a show uses the ad up. getLastCreated gives the last one made. */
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
    private boolean readyToDisplay;
    private static AppLovinIncentivizedInterstitial sLastCreated;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        sLastCreated = new AppLovinIncentivizedInterstitial(sdk);
        return sLastCreated;
    }

    public synchronized void preload(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public synchronized boolean isAdReadyToDisplay() {
        return readyToDisplay;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
                     AppLovinAdClickListener clickListener) {
        this.rewardListener = rewardListener;
        this.playbackListener = playbackListener;
        this.displayListener = displayListener;
        this.clickListener = clickListener;
        synchronized (this) {
            readyToDisplay = false;
        }
    }

    /** Stand-in only: an ad is (or is no longer) loaded. */
    public synchronized void setAdReadyToDisplay(boolean ready) {
        readyToDisplay = ready;
    }

    public static AppLovinIncentivizedInterstitial getLastCreated() {
        return sLastCreated;
    }

    /** Stand-in only: the listeners given, for a test to fire callbacks. */
    public synchronized AppLovinAdLoadListener getLoadListener() {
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
