/*
 * Wraps a Google Mobile Ads interstitial as an InterstitialsAdsService. The constructor reads an
 * optional site id from the network config and schedules creation of the InterstitialAd on the UI
 * thread. cacheAd starts a load unless an ad is already ready. Its request is tagged for
 * child-directed treatment when the global audience mode is a children mode, and carries the site
 * id as extras for NexageAdapter. AdMobInterstitialsListener updates mAdReady and mAdWasClicked
 * from ad events. show displays the loaded ad, and stopAds detaches the listener and drops the ad
 * on the UI thread.
 */
package com.privotec.publishingsdk.monetization.interstitials;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.nexage.NexageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobInterstitialsAdsService 
	extends InterstitialsAdsService
	implements InterstitialsAdsProviders
{
	private InterstitialAd mInterstitial;
	/**
	 * Package-private so the listener can write it: set true on load and false on failure or
	 * close, and cacheAd skips loading while it is true.
	 */
	boolean mAdReady;
	boolean mAdWasClicked;
	/**
	 * Set only when the config's "aolOne" array has exactly one entry; otherwise it stays null and
	 * no extras bundle is added to requests.
	 */
	private String mAoleOneSiteId;
	
	public AdMobInterstitialsAdsService(PublishingSDKAppInfo appInfo, boolean[] connectivity,
			ConfigurationFetcherHelper configurationFetcher, String adKey, String provider,
			LocationInternalDelegate delegate, JSONObject networkConfig) {
		
		// The base class keeps the network config only as its JSON text, or null when there is
		// none.
		super(appInfo,connectivity,configurationFetcher,adKey,provider,delegate, (networkConfig != null ? networkConfig.toString() : null));
	
		Log.v(TAG,"interstitial create AdMobInterstitialsAdsService: " + adKey);

		mAdReady = false;
		if (networkConfig != null) {
			try {
				if (networkConfig.has("aolOne")) {
					JSONArray vals = networkConfig.getJSONArray("aolOne");
					if (vals != null && vals.length() == 1) {
						mAoleOneSiteId = vals.getString(0);
					}
				}
			} catch(JSONException e) {
				// A parse failure leaves the site id null, but the service is still created and
				// its ad initialized.
				Log.e(TAG, "failed parsing admob extra values. exception - " + e.getMessage());
			}
		}
		
		initializeAd();
	}
	
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private AdRequest createAdRequest() {  
    	AdRequest.Builder builder = new AdRequest.Builder();
    	
		boolean isOnlyApplicableToChildDirected = false;
		
		GlobalData globalData = (GlobalData)ServiceManager.instance().getGlobalData();
		GlobalData.AudienceMode audienceMode = globalData.getAudience().getAudienceMode();
		// Any other audience mode leaves the flag false, so the request is explicitly tagged as
		// not child-directed.
		if ((audienceMode == GlobalData.AudienceMode.CHILDREN) || (audienceMode == GlobalData.AudienceMode.MIXED_CHILDREN)) {
			isOnlyApplicableToChildDirected = true;
		}		
		Log.v(TAG,"AdMobInterstitialsAdsService createAdRequest tagForChildDirectedTreatment - " + isOnlyApplicableToChildDirected);		
		builder.tagForChildDirectedTreatment(isOnlyApplicableToChildDirected);
		
		// pass the AOL One site id to the Millennial mediation adapter
		if (mAoleOneSiteId != null) {
			Bundle bundle = new Bundle();
		    bundle.putString("dcn",mAoleOneSiteId);
		    builder.addNetworkExtrasBundle(NexageAdapter.class, bundle);
		}
	
        return builder.build();   
    }

	private void initializeAd() {
		this.mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initializeAdOnUiThread();
			}
		});
	}	
	
	private void initializeAdOnUiThread() {
		
		// Detaching the old listener keeps a replaced ad from reporting events into this service.
		if (mInterstitial != null) {
			mInterstitial.setAdListener(null);
		}
		mInterstitial = new InterstitialAd(this.mAppInfo.getActivity());
		mInterstitial.setAdUnitId(mAdKey);
		mInterstitial.setAdListener(new AdMobInterstitialsListener(this));
	}	
	
	@Override
	public boolean cacheAd() {
		boolean ret = false;
		
		Log.v(TAG,"interstitial cacheAd");
		
		// Until the UI-thread creation has run, or after stopAds, there is no ad, so false is
		// returned.
		if (mInterstitial != null) {
			ret = true;
			// An already loaded ad is not requested again, and true is still returned.
			if (!mAdReady) {
				Log.v(TAG,"interstitial createAdRequest");			
				AdRequest adRequest = createAdRequest();
				try {
					mInterstitial.loadAd(adRequest);
				}
				catch(Exception e) {
					Log.e(TAG,"loadAd exception - " + e.getMessage());
					ret = false;
				}
			}
		}
		
		return ret;
	}

	@Override
	public void show() {	
		mInterstitial.show();
	}

	@Override
	public void stopAds() {

		// The ad is cleared on the UI thread, where it is also created; afterwards cacheAd returns
		// false.
		this.mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mInterstitial != null) {
					mInterstitial.setAdListener(null);
					mInterstitial = null;
				}
			}
		});	
	}
}
