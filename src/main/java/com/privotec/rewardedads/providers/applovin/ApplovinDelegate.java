/*
 * Turns AppLovin load, reward, display and playback callbacks into AdsProviderDelegate
 * notifications, all under the id "Applovin-RV". Reward callbacks only set or clear mShouldReward.
 * The decision is reported when the ad is hidden and the flag is then reset. Playback and click
 * callbacks only log.
 */
package com.privotec.rewardedads.providers.applovin;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Map;

public class ApplovinDelegate
extends ProvidersDelegate
implements AppLovinAdLoadListener,
AppLovinAdRewardListener,
AppLovinAdDisplayListener,
AppLovinAdVideoPlaybackListener,
AppLovinAdClickListener {
    private static final String TAG = ApplovinDelegate.class.getSimpleName();
    /**
     * True only after userRewardVerified. Each of the four refusal or failure callbacks clears it,
     * and adHidden clears it after reporting.
     */
    private boolean mShouldReward;

    public ApplovinDelegate(AdsProviderDelegate adsProviderDelegate) {
        // The assert runs only when assertions are enabled; without them a null delegate fails at
        // registerProvider below.
        assert (adsProviderDelegate != null);
        this.mDelegate = adsProviderDelegate;
        this.mEnabled = true;
        this.mShouldReward = false;
        // Registration happens in the constructor, so creating this object in ApplovinBridge.init
        // is what enrolls the provider.
        this.mDelegate.registerProvider("Applovin-RV");
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // Reached from the preload started in ApplovinBridge.requestInterstitial, because this
        // object is the load listener.
        this.mDelegate.adIsReady("Applovin-RV");
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad is ready");
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        this.mDelegate.adIsNotReady("Applovin-RV");
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad is not ready");
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin userRewardVerified");
        this.mShouldReward = true;
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin userOverQuota");
        this.mShouldReward = false;
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin userRewardRejected");
        this.mShouldReward = false;
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
        Log.d((String)TAG, (String)("Rewarded Ads :: Applovin validationRequestFailed with error " + errorCode));
        this.mShouldReward = false;
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin userDeclinedToViewAd");
        this.mShouldReward = false;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        this.mDelegate.adWillShow("Applovin-RV");
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad will show");
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Order of reports: not ready first, then the reward verdict, then close. Example: after
        // userRewardVerified the calls are adIsNotReady, adShouldReward, adDidClose; after
        // userDeclinedToViewAd the middle one is adShouldNotReward.
        this.mDelegate.adIsNotReady("Applovin-RV");
        if (this.mShouldReward) {
            this.mDelegate.adShouldReward("Applovin-RV");
            Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad should reward");
        } else {
            this.mDelegate.adShouldNotReward("Applovin-RV");
            Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad should not reward");
        }
        // Cleared before the next ad so a verified reward cannot carry over to it.
        this.mShouldReward = false;
        this.mDelegate.adDidClose("Applovin-RV");
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin Notification :: Ad did close");
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin videoPlaybackBegan");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Only logs; percentViewed and fullyWatched play no part in the reward decision, which
        // rests only on mShouldReward.
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin videoPlaybackEnded");
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        Log.d((String)TAG, (String)"Rewarded Ads :: Applovin adClicked");
    }
}
