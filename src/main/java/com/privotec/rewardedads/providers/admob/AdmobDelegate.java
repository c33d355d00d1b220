/*
 * Receives rewarded video callbacks from the Google ads SDK and turns them into the publishing
 * SDK's provider events under the name "Admob-RV". It keeps the loaded flag that AdmobBridge uses
 * for readiness. It also tracks whether the current showing earned a reward, so a close without
 * one reports no reward. After each close it asks the bridge to load again. A failed load
 * schedules a retry after 30 seconds while the app is in the foreground; pausing cancels that
 * timer, and resuming reloads if the bridge is enabled and nothing is loaded.
 */
package com.privotec.rewardedads.providers.admob;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobDelegate extends ProvidersDelegate implements RewardedVideoAdListener {
	private static final String TAG = AdmobDelegate.class.getName();
	
	private AdmobBridge mBridge;
	/**
	 * Set by the lifecycle listener; a failed load schedules a retry only while this is false.
	 */
	private boolean mInBackground;
	/**
	 * True from onRewarded until the next close, so the close can tell whether to send
	 * adShouldNotReward.
	 */
	private boolean mRewarded;
	private boolean mIsLoaded = false;
	private Timer mTimer;
	
	public boolean isLoaded() {
		return mIsLoaded;
	}
	
	public AdmobDelegate(AdsProviderDelegate delegate, AdmobBridge bridge) {
		mDelegate = delegate;
		mBridge = bridge;
		mRewarded = false;
		mTimer = new Timer();

		ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            
            @Override
            public void onResume(AppLifeCycleResumeState resumeState) {
        		mInBackground = false;
        		if (mBridge.mEnabled && !mIsLoaded) {
        			mBridge.requestRV();
        		}
            }
            
            @Override
            public void onPaused() {
        		mInBackground = true;
        		// The timer may already be null from an earlier pause with no failed load in
        		// between.
        		if (mTimer != null) {
        			mTimer.cancel();
        		}
        		
        		mTimer = null;
            }
        });
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		mIsLoaded = true;
        Log.v(TAG, "onRewardedVideoAdLoaded");
        mDelegate.adIsReady("Admob-RV");
	}

	@Override
	public void onRewardedVideoAdOpened() {
        
	}

	@Override
	public void onRewardedVideoStarted() {
        Log.v(TAG, "onRewardedVideoStarted");
		mDelegate.adWillShow("Admob-RV");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		mDelegate.adIsNotReady("Admob-RV");
		// Cleared so isAdReady reports false until the reload below succeeds.
		mIsLoaded = false;
        Log.v(TAG, "onRewardedVideoAdClosed");
        if (!mRewarded) {
        	mDelegate.adShouldNotReward("Admob-RV");
        }
        
        // Reset so the next showing starts as unrewarded.
        mRewarded = false;
		mDelegate.adDidClose("Admob-RV");
	    mBridge.requestRV();
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
        Log.v(TAG, "onRewarded");
        mRewarded = true;
		mDelegate.adShouldReward("Admob-RV");
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	        
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int code) {
		mIsLoaded = false;
        Log.v(TAG, "onRewardedVideoAdFailedToLoad - code - " + code);
        
		mDelegate.adIsNotReady("Admob-RV");

		// retry loading after 30 seconds while in foreground
		if (!mInBackground) {
			// A fresh Timer is created because a cancelled java.util.Timer cannot schedule more
			// tasks.
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Log.v(TAG, "requesting new " + "rewarded ad.");
					// Runs on the timer's background thread; requestRV itself posts the load to
					// the UI thread.
					mBridge.requestRV();
				}
			}, 30000);
		}
	}
}
