/*
 * Connects the Flurry interstitial SDK to the publishing SDK's rewarded-ad provider model. init
 * stores the keys, activity and outer delegate, and then requestNewAd builds the interstitial on a
 * background thread, attaches a FlurryAdsDelegate as its listener and starts a fetch. The fetch
 * outcome then arrives through that listener. isAdReady and showAd use mFlurryAdInterstitial,
 * which stays null until that thread has assigned it. Every Flurry call here goes through a static
 * wrapper that does nothing, or returns null or false, when SafeDK reports the com.flurry SDK
 * disabled, and otherwise times the call with StartTimeStats.
 */
package com.privotec.rewardedads.providers.flurry;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

public class FlurryAdsBridge extends AdsProviderBridgeImpl {
    private static final String TAG = FlurryAdsBridge.class.getSimpleName();
    private Activity mActivity;
    /**
     * Set only by the background thread in requestNewAd and replaced by a new instance on each
     * request; it is null until that thread runs, and stays null when the SDK is disabled.
     */
    private FlurryAdInterstitial mFlurryAdInterstitial;
    /**
     * Configuration source read for the flurryVideoSpace ad space each time requestNewAd runs.
     */
    private ConfigurationFetcherHelper mKeys;
	/**
	 * Outer delegate handed to each FlurryAdsDelegate built in requestNewAd.
	 */
	private AdsProviderDelegate mDelegate;
    
    @Override
    public void  init(AdsProviderDelegate delegate, ConfigurationFetcherHelper keys, Activity activity) {
        // mEnabled, mName and mProviderDelegate are inherited from AdsProviderBridgeImpl; mEnabled
        // is cleared again if the background setup throws.
        mEnabled = true;
        mKeys = keys;
        mName = "Flurry-RV";
        mActivity = activity;
    	mDelegate = delegate;
        // The fields must be set before this call, because the background thread reads mKeys,
        // mActivity and mDelegate.
        requestNewAd();
    }

    public void   requestNewAd() {
        // Runs the setup off the calling thread, so init and FlurryAdsDelegate.onClose return at
        // once; other methods see the new interstitial only after this thread assigns it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
            	try{
	                String flurryVideoSpace = mKeys.getString("flurryVideoSpace");
	                // Returns null when the Flurry SDK is disabled; the setListener and fetchAd
	                // wrappers below then return before touching it.
	                mFlurryAdInterstitial = safedk_FlurryAdInterstitial_init_bbe6932712405578eddefa36f5abad6a(mActivity, flurryVideoSpace);
	                // A fresh listener is built for each request, and its constructor registers
	                // Flurry-RV with mDelegate, so registration runs on every request.
	                FlurryAdsDelegate flurryAdsDelegate = new FlurryAdsDelegate(mDelegate, FlurryAdsBridge.this);
	    	        mProviderDelegate = flurryAdsDelegate;
	                safedk_FlurryAdInterstitial_setListener_4b449f5fa3e0a08b3720a626a1ae1c90(mFlurryAdInterstitial, flurryAdsDelegate);
	                // fetchAd only starts loading; the result is reported later through the
	                // listener's callbacks.
	                safedk_FlurryAdInterstitial_fetchAd_1aa153f0255b39cb3f551cbebc9cee9d(mFlurryAdInterstitial);

            	}
            	catch (Exception e){
            		Log.e(TAG, "FlurryAdsBridge failed initialization, Exception:  " + e.getMessage());
            		// Any exception disables this provider, so later isAdReady and showAd calls
            		// return false.
            		mEnabled = false;
            	}
            	
            }

        });
        t.start();
    }

	@Override
	public boolean isAdReady() {
        boolean retval = false;
		// Both checks are needed: mEnabled is false after a failed setup, and the interstitial is
		// null before the setup thread has run.
		if ( mEnabled && mFlurryAdInterstitial != null){
	        retval = safedk_FlurryAdInterstitial_isReady_5c991a3ee4356d9cd43bd550e91e2281(mFlurryAdInterstitial);
		}
        Log.d(TAG, "isAdReady returned " + (retval?"YES":"NO"));
        return retval;
	}
	
	@Override
	public boolean showAd() {
        boolean retval = false;
        // Reuses isAdReady, so nothing is displayed when the provider is disabled, not yet created
        // or not fetched; true only means display was requested.
        if (isAdReady()) {
            Log.d(TAG, "showAd.");
            safedk_FlurryAdInterstitial_displayAd_ddb2a9cd289d69aa7deff08e54a85a7e(mFlurryAdInterstitial);
            retval = true;
        }
        return retval;
	}
	
    @Override
    public void onResume(AppLifeCycleResumeState resumeState) {
        // Starts a new fetch only when an interstitial exists and has no ad loaded, so a loaded ad
        // is kept; before setup finishes this does nothing.
        if (mFlurryAdInterstitial != null && !safedk_FlurryAdInterstitial_isReady_5c991a3ee4356d9cd43bd550e91e2281(mFlurryAdInterstitial)) {
            safedk_FlurryAdInterstitial_fetchAd_1aa153f0255b39cb3f551cbebc9cee9d(mFlurryAdInterstitial);
        }
    }
    
    @Override
    public void onPaused() {
    }
    
    @Override
    public String getName() {
    	// This name differs from the Flurry-RV value stored in mName and passed to the outer
    	// delegate.
    	return "FlurryAds";
    }
    
    @Override
	public boolean validateCredentials(ConfigurationFetcherHelper keys) {
		// A null or empty value yields false; any other value is accepted without further checks.
		String key = keys.getString("flurryVideoSpace");
		if (key == null || key.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean internalIsAdReady() {
		// Unlike isAdReady, this skips the mEnabled and null checks and does not log.
		return safedk_FlurryAdInterstitial_isReady_5c991a3ee4356d9cd43bd550e91e2281(mFlurryAdInterstitial) ;
	}

    // SafeDK call wrappers: skip the Flurry call when the SDK is disabled and measure its duration otherwise.

    public static FlurryAdInterstitial safedk_FlurryAdInterstitial_init_bbe6932712405578eddefa36f5abad6a(Context context, String adSpace) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/ads/FlurryAdInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        // The check runs first, so when the SDK is disabled no interstitial is created and callers
        // get null.
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return null;
        }
        // Start and stop bracket only the constructor, so the measure covers just the Flurry call.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        FlurryAdInterstitial interstitial = new FlurryAdInterstitial(context, adSpace);
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdInterstitial;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        return interstitial;
    }

    public static void safedk_FlurryAdInterstitial_setListener_4b449f5fa3e0a08b3720a626a1ae1c90(FlurryAdInterstitial interstitial, FlurryAdInterstitialListener listener) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/ads/FlurryAdInterstitial;->setListener(Lcom/flurry/android/ads/FlurryAdInterstitialListener;)V");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdInterstitial;->setListener(Lcom/flurry/android/ads/FlurryAdInterstitialListener;)V");
        interstitial.setListener(listener);
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdInterstitial;->setListener(Lcom/flurry/android/ads/FlurryAdInterstitialListener;)V");
    }

    public static void safedk_FlurryAdInterstitial_displayAd_ddb2a9cd289d69aa7deff08e54a85a7e(FlurryAdInterstitial interstitial) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/ads/FlurryAdInterstitial;->displayAd()V");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdInterstitial;->displayAd()V");
        interstitial.displayAd();
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdInterstitial;->displayAd()V");
    }

    public static void safedk_FlurryAdInterstitial_fetchAd_1aa153f0255b39cb3f551cbebc9cee9d(FlurryAdInterstitial interstitial) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/ads/FlurryAdInterstitial;->fetchAd()V");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdInterstitial;->fetchAd()V");
        interstitial.fetchAd();
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdInterstitial;->fetchAd()V");
    }

    public static boolean safedk_FlurryAdInterstitial_isReady_5c991a3ee4356d9cd43bd550e91e2281(FlurryAdInterstitial interstitial) {
        Logger.d("FlurryAnalytics|SafeDK: Call> Lcom/flurry/android/ads/FlurryAdInterstitial;->isReady()Z");
        if (!DexBridge.isSDKEnabled("com.flurry")) {
            // A disabled SDK reads as not ready, which stops isAdReady, showAd and onResume from
            // going further.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.flurry", "Lcom/flurry/android/ads/FlurryAdInterstitial;->isReady()Z");
        boolean ready = interstitial.isReady();
        instance.stopMeasure("Lcom/flurry/android/ads/FlurryAdInterstitial;->isReady()Z");
        return ready;
    }

}
