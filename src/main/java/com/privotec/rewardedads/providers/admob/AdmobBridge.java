/*
 * Connects the publishing SDK's rewarded-ad layer to the Google Mobile Ads rewarded video API.
 * init reads the ad unit key from configuration, gets the shared rewarded video instance, sets
 * AdmobDelegate as its listener, forwards app pause, resume and destroy to the ad, and starts the
 * first load. requestRV builds a request marked child-directed according to the audience mode and
 * loads it on the UI thread. showAd plays only when the delegate reports a loaded ad, and the
 * delegate calls requestRV again after each close or failed load.
 */
package com.privotec.rewardedads.providers.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

public class AdmobBridge extends AdsProviderBridgeImpl{
	private static final String TAG = AdmobBridge.class.getName();

    private RewardedVideoAd mAd;
    private AdmobDelegate mDelegate;
    private String mKey;
    private Activity mActivity;
    
    @Override
    public boolean internalIsAdReady() {
    	return mAd.isLoaded();
    };
    
    /**
     * Passes when "admobKey", or "fyberAppId" if the first is absent, is non-empty; an empty
     * "admobKey" is not replaced by the second key, so it fails.
     */
    public boolean validateCredentials(ConfigurationFetcherHelper helper) {
    	String key = helper.getString("admobKey");
        if (key == null) {
            key = helper.getString("fyberAppId");
        }

        return (key != null && !key.isEmpty());
    }
    
    public void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper helper, Activity activity) {
		// The same delegate is kept both as the base class's provider delegate and as the typed
		// field that isAdReady reads.
		mProviderDelegate = mDelegate = new AdmobDelegate(delegate, this);
    	mActivity = activity;
    	mName = "Admob-RV";
        mKey = helper.getString("admobKey");
        if (mKey == null) {
            mKey = helper.getString("fyberAppId");
        }
    			
		// Must come before the listener and lifecycle registration, since both use mAd.
		mAd = MobileAds.getRewardedVideoAdInstance(mActivity);
		mAd.setRewardedVideoAdListener(mDelegate);
		ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            
            @Override
            public void onResume(AppLifeCycleResumeState resumeState) {
                mAd.resume(mActivity);
            }
            
            @Override
            public void onPaused() {
                mAd.pause(mActivity);
            }
            
            @Override
            public void onDestroy() {
                mAd.destroy(mActivity);
            }
        });
		// Set before the first request so the delegate's resume handler is allowed to reload.
		mEnabled = true;
		requestRV();
    }
    
    protected void requestRV() {
    	GlobalData.AudienceMode audienceMode = ((GlobalData) ServiceManager.instance().getGlobalData()).getAudience().getAudienceMode();
    	// CHILDREN and MIXED_CHILDREN mark the request as child-directed; any other audience mode
    	// leaves it unmarked.
    	final boolean tagForChildDirectedTreatment = 
    			(audienceMode == GlobalData.AudienceMode.CHILDREN ||
    			audienceMode == GlobalData.AudienceMode.MIXED_CHILDREN);
    	Log.v(TAG, "AdmobRV addExtrasToRequest tagForChildDirectedTreatment - " + (tagForChildDirectedTreatment ? "YES" : "NO"));
    	// The load is posted to the activity's UI thread, so requestRV returns before the load
    	// starts.
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AdRequest request = new AdRequest.Builder()
		        .tagForChildDirectedTreatment(tagForChildDirectedTreatment)
		        .build();
				mAd.loadAd(mKey, request);
				
			}
		});
		
    }
    
    public boolean isAdReady() {
    	// Uses the delegate's flag, set on load and cleared on close or failed load, rather than
    	// asking the SDK.
    	return mEnabled && mAd != null && mDelegate.isLoaded();
    }
    
    public boolean showAd() {
    	if (isAdReady()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAd.show();
				}
				
				
			});
			// True means a show was posted to the UI thread, not that the video has played.
			return true;
    	}
    	
    	return false;
    }
    
    public String getName() {
        return "Admob";
    }

    /**
     * Lifecycle forwarding to the ad is done by the listener registered in init, so these
     * overrides stay empty.
     */
    @Override
    public void onResume(AppLifeCycleResumeState resumeState) {
    }

    @Override
    public void onPaused() {
    }
}
