/*
 * Runs a rewarded-video ad waterfall: it builds an ordered list of provider bridges from the
 * fetched "rvProviders" configuration and shows an ad through the first ready one. The constructor
 * sets up the configuration fetcher, lifecycle registration, a connectivity receiver and the
 * shared AdsProviderDelegate. When a configuration arrives while online, initAdProviders runs on
 * the UI thread. It creates bridges by reflection or reuses earlier ones, then swaps in a new
 * waterfall and a list of unused bridges. isAdReady and showAd walk that waterfall. After a
 * successful show they report true for five seconds while a banner is hidden, and lifecycle events
 * go to the provider that last showed.
 */
package com.privotec.publishingsdk.rewardedads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.RewardedAdsDelegate;
import com.privotec.publishingsdk.services.RewardedAdsService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedAdsServiceImpl  extends AppLifeCycleDelegate implements ConfigurationFetcherDelegate, RewardedAdsService {
	protected static final String TAG = RewardedAdsServiceImpl.class.getSimpleName();
	
	/**
	 * Network state, refreshed by the connectivity receiver; it gates isAdReady and whether a
	 * fetched configuration is applied.
	 */
	protected boolean							mConnectivity;
	
	protected Activity							mActivity;	
	protected ConfigurationFetcherHelper		mConfigurationFetcherHelper;
	protected AdsProviderDelegate 				mAdsProviderDelegate = null;
	/**
	 * Active providers in configuration order; showAd tries them front to back.
	 */
	protected List<AdsProviderBridgeImpl>		mAdsProvidersWaterfall = null;
	/**
	 * Bridges created earlier but absent from the current configuration, kept so
	 * reuseObjectIfExist can hand them back later.
	 */
	protected List<AdsProviderBridgeImpl>		mAdsProvidersUnused = null;
	/**
	 * Last fetched provider array, compared against the next fetch to skip rebuilding.
	 */
	protected JSONArray							mProvidersArray = null;
	/**
	 * Set by showAd to the provider that was asked to show; onResume clears it after forwarding.
	 */
	protected AdsProviderBridge 				mCurrentlyPlayingProvider = null;
	protected boolean							mBannerIsShown;
	/**
	 * True for five seconds after a successful show; during that window isAdReady and showAd
	 * return true without asking providers.
	 */
	private boolean 							mShowInProcess;
	
	protected RewardedAdsServiceImpl() {}
	
	public RewardedAdsServiceImpl(RewardedAdsDelegate rewardedAdsDelegate, Map<String, Object> keys, Activity activity, AppLifeCycleMgr mgr) {
		// With null keys the constructor returns before any field, receiver or registration is set
		// up, so the delegate and both lists stay null.
		if (keys == null) {
			Log.d(TAG,"Keys are empty. Intialization Failed!");
			
			return;
		}
		
		// Connectivity is read before the delegate is built because the delegate receives the
		// initial value.
		mConnectivity = Utils.isNetworkAvailable(activity);
		mActivity = activity;
		mConfigurationFetcherHelper = new ConfigurationFetcherHelper(keys, "rewardedAds", this);
		mgr.register(this);
		initConnectivityManager(activity);
		mAdsProviderDelegate = new AdsProviderDelegate(this, rewardedAdsDelegate, mConnectivity);
		mAdsProvidersWaterfall = new ArrayList<AdsProviderBridgeImpl>();
		mAdsProvidersUnused = new ArrayList<AdsProviderBridgeImpl>();
		mBannerIsShown = false;
		mShowInProcess = false;
	}

	protected void initConnectivityManager(final Activity activity)
	{
		BroadcastReceiver receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	// Recomputes availability on every connectivity broadcast and pushes it to the
	        	// delegate, so both copies stay in step.
	        	mConnectivity = Utils.isNetworkAvailable(activity);
	        	
	        	mAdsProviderDelegate.updateConnectivityStatus(mConnectivity);
	        }
		};
		 
		activity.registerReceiver(receiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
  	}
	
	// reuse objects for waterfalls with same providers
	protected AdsProviderBridgeImpl reuseObjectIfExist(String provider) 
	{
		// Matches on mName ignoring case, searching the waterfall before the unused list and
		// returning the first hit; null means a new bridge must be created.
		AdsProviderBridgeImpl p = null;
		
		if (mAdsProvidersWaterfall != null)
		{
			for (int i = 0; i < mAdsProvidersWaterfall.size(); ++i) {
				p = mAdsProvidersWaterfall.get(i);
				if (p.mName.equalsIgnoreCase(provider)) {
					return p;
				}
			}
		}
		
		if (mAdsProvidersUnused != null)
		{
			for (int i = 0; i < mAdsProvidersUnused.size(); ++i) {
				p = mAdsProvidersUnused.get(i);
				if (p.mName.equalsIgnoreCase(provider)) {
					return p;
				}
			}
		}
		
		return null;
	}
	
	protected AdsProviderBridgeImpl createProvider(String provider, ConfigurationFetcherHelper keys) {
		// A reused bridge is returned as it is, without calling validateCredentials or init again
		// with the new keys.
		AdsProviderBridgeImpl bridge = reuseObjectIfExist(provider);
		if (bridge == null) {
			String classPath = getClassPath(provider); 
			if (classPath != null) 
			{		
				bridge = createBridge(classPath);
				// A bridge is kept only if reflection succeeded and validateCredentials accepts
				// this entry's keys; otherwise null is returned and nothing retains the object.
				if (bridge != null && bridge.validateCredentials(keys))
				{
					bridge.init(mAdsProviderDelegate, keys, mActivity);
				}
				else 
				{
					Log.e(TAG, "provider failed to initiate. provider - " + provider);
					bridge = null;
				}
			}
			else
			{
				Log.e(TAG, "could not find class for provider - " + provider);
			}
		}
		
		return bridge;
	}

	
	protected String getClassPath(String providerName)
	{
		String res = null;
		
		// Maps a configured provider name, ignoring case, to a bridge class; for example "vungle"
		// yields the Vungle bridge, and an unknown name yields null.
		if (providerName.equalsIgnoreCase("Admob-RV"))
		{
			res = "com.privotec.rewardedads.providers.admob.AdmobBridge";
		} 
		else if (providerName.equalsIgnoreCase("DraraTix"))
		{
			res = "com.privotec.rewardedads.providers.draratix.DraraTixBridge";
		} 
		else if (providerName.equalsIgnoreCase("Applovin-RV"))
		{
			res = "com.privotec.rewardedads.providers.applovin.ApplovinBridge";
		} 
		else if (providerName.equalsIgnoreCase("Flurry-RV"))
		{
			res = "com.privotec.rewardedads.providers.flurry.FlurryAdsBridge";
		}	
		else if (providerName.equalsIgnoreCase("AdColony"))
		{
			res = "com.privotec.rewardedads.providers.adcolony.AdColonyBridge";
		} 
		else if (providerName.equalsIgnoreCase("Unity-Ads"))
		{
			res = "com.privotec.rewardedads.providers.unityads.UnityAdsBridge";
		} 
		else if (providerName.equalsIgnoreCase("Vungle"))
		{
			res = "com.privotec.rewardedads.providers.vungle.VungleBridge";
		}
		else if (providerName.equalsIgnoreCase("MoPub-RV"))
		{
			res = "com.privotec.rewardedads.providers.mopub.MoPubBridge";
		}
		
		return res;
	}

	protected AdsProviderBridgeImpl createBridge(String aClassPath)
	{
		Object				object		= null;
		Class<?>			cls			= null;
		Constructor<?>		ctor		= null;
		
		try 
		{
			// Get the class
			cls = Class.forName( aClassPath);
			if (cls == null) {
				return null;
			}
		}
		catch (ClassNotFoundException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", ClassNotFoundException: " + e.getMessage());
			return null;
		}

		// Get the constructor
		try 
		{
			ctor = cls.getDeclaredConstructor();
			ctor.setAccessible(true);
		}
		catch (NoSuchMethodException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", NoSuchMethodException: " + e.getMessage());
			return null;
		}
		catch (SecurityException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", SecurityException: " + e.getMessage());
			return null;
		}

		// Create a new bridge object
		try
		{
			object = ctor.newInstance();
		}
		catch (IllegalArgumentException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", IllegalArgumentException: " + e.getMessage());
			return null;
		}
		catch (InvocationTargetException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InvocationTargetException: " + e.getMessage());
			return null;

		}
		catch (InstantiationException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
			return null;
		}
		catch (IllegalAccessException e)
		{
			Log.e(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ", InstantiationException: " + e.getMessage());
			return null;
		}
		
		return (AdsProviderBridgeImpl)object;
	}	
	
	protected void initAdProviders() {
		Log.d(TAG, "Rewarded Ads :: Service :: Initializing ad providers");
		List<AdsProviderBridgeImpl> adsProvidersWaterfall = new ArrayList<AdsProviderBridgeImpl>();
		// The previous array is kept only for the equality check below; mProvidersArray is
		// replaced right away.
		JSONArray prevProvidersArray = mProvidersArray;
		mProvidersArray = mConfigurationFetcherHelper.getJSONArray("rvProviders");
		// With no array the current lists stay as they are, but mProvidersArray is now null, so
		// the next non-null fetch always triggers a full rebuild.
		if (mProvidersArray == null) {
			Log.w(TAG, "no RV ads provider is configured");
			return;
		}
		
		try {
			// Compares entries only by position and "provider" name ignoring case, so old [A, B]
			// and new [a, B] count as unchanged, while [B, A] triggers a rebuild. Changes to other
			// fields, such as credentials, are not detected. A JSONException here is caught and
			// falls through to a rebuild.
			if (prevProvidersArray != null  && mProvidersArray != null && prevProvidersArray.length() == mProvidersArray.length()) {
				boolean areEqual = true;
				for (int i=0; i < prevProvidersArray.length(); i++) {
					JSONObject oldProvider = prevProvidersArray.getJSONObject(i);
					JSONObject newProvider = mProvidersArray.getJSONObject(i);
					if (oldProvider != null && newProvider != null) {
						if ((oldProvider.has("provider") && !newProvider.has("provider")) || (!oldProvider.has("provider") && newProvider.has("provider"))) {
							areEqual = false;
							break;
						}
						else if (oldProvider.has("provider") && newProvider.has("provider")) {
							if (!oldProvider.getString("provider").equalsIgnoreCase(newProvider.getString("provider"))) {
								areEqual = false;
								break;
							}
						}
					}
				}
				
				if (areEqual) {
					Log.d(TAG, "Rewarded Ads - no configuration change required" );
					return;
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "failed to parse RV providers, exception: " + e.getMessage());
		}
		
		try {
			// Builds the new waterfall in configuration order, skipping entries without a name and
			// providers that fail to create. A JSONException stops the loop but keeps the bridges
			// built so far.
			for (int i=0; i < mProvidersArray.length(); i++) { 
				JSONObject providerJSON = mProvidersArray.getJSONObject(i);
				if (providerJSON != null)  {
					ConfigurationFetcherHelper providerConfig = new ConfigurationFetcherHelper(providerJSON, null, null);
					
					String name = providerConfig.getString("provider");
					if (name != null && name.length() > 0) {
						AdsProviderBridgeImpl bridge = createProvider(name, providerConfig);
						if (bridge != null) {
							adsProvidersWaterfall.add(bridge);
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "failed to parse RV providers, exception: " + e.getMessage());
		}
		
		// Calculating uninitialized providers (got invalid credentials or no need at all)
		Map<String, AdsProviderBridgeImpl> allProviders = new HashMap<String, AdsProviderBridgeImpl>();
		// Collects every previously known bridge, keyed by exact mName, from both the old
		// waterfall and the unused list.
		for (int i = 0; i < mAdsProvidersWaterfall.size(); ++i) {
			AdsProviderBridgeImpl p = mAdsProvidersWaterfall.get(i);
			allProviders.put(p.mName, p);
		}
		
		for (int i = 0; i < mAdsProvidersUnused.size(); ++i) {
			AdsProviderBridgeImpl p = mAdsProvidersUnused.get(i);
			allProviders.put(p.mName, p);
		}

		List<AdsProviderBridgeImpl> providersUnused = new ArrayList<AdsProviderBridgeImpl>();
		
		// Any known bridge whose name, ignoring case, is not in the new waterfall moves to the
		// unused list. Bridges that failed creation in this pass were never stored, so they are
		// dropped.
		Iterator<String> iterator = allProviders.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			AdsProviderBridgeImpl p = allProviders.get(key);
			boolean found = false;
			for(AdsProviderBridgeImpl pi:adsProvidersWaterfall)
			{
			    if(pi.mName.equalsIgnoreCase(p.mName))
			    {
			         found = true;
			         break;
			    }
			}
			
			if(!found) {
				providersUnused.add(p);
			}
		}
		
		// Both lists are replaced together under the instance lock. The delegate is then told true
		// for each waterfall provider and false for each unused one.
		synchronized (this) {
			mAdsProvidersWaterfall = adsProvidersWaterfall;
			mAdsProvidersUnused = providersUnused;
		

			String providersStr = "";
			for (AdsProviderBridgeImpl p: mAdsProvidersWaterfall) {
				mAdsProviderDelegate.setProviderEnableState(true, p.mName);
				providersStr = providersStr + p.mName + ", ";
			}
			Log.d(TAG, "Valid Providers in waterfall: " + providersStr);
			
			String unvalidProvidersStr = "";
			for (AdsProviderBridgeImpl p: mAdsProvidersUnused) {
				mAdsProviderDelegate.setProviderEnableState(false, p.mName);
				unvalidProvidersStr = unvalidProvidersStr + p.mName + ", ";
			}
			Log.d(TAG, "Unvalid Providers: " + unvalidProvidersStr);
		}
	}
	




	@Override
	public boolean isAdReady() 
	{
		boolean retval = false;

		// During the post-show window, readiness is reported without querying providers.
		if (mShowInProcess == true){
			retval = true;
		}
		else {
			//if network is available, ask every provider in the waterfall
			if (mConnectivity && mAdsProvidersWaterfall != null) 
			{ 
				
				for (AdsProviderBridge bridge:mAdsProvidersWaterfall) {
					// The non-short-circuit | calls isAdReady on every bridge even after one has
					// answered true; offline, the loop is skipped and false is returned.
					retval = retval | bridge.isAdReady();
				}
				
			}
			Log.d(TAG,"isAdReady returned " + (retval ? "YES" : "NO"));
		}
		return retval;
	}

	
	@Override
	public boolean showAd() 
	{
		boolean rc = false;
		//only when no ad is playing; the first ready provider in the waterfall shows the ad
		if (isAdPlaying() == false) 
		{
			if (mShowInProcess == true){
				rc = true;
			}
			else {
				Log.d(TAG, "Trying to show ad");
				if (mAdsProvidersWaterfall != null)
				{
					for (AdsProviderBridge bridge:mAdsProvidersWaterfall) 
					{
						// Only the first ready bridge is used; the loop breaks after its showAd
						// even if that returns false, so later providers are not tried.
						if (bridge.isAdReady()) {
							mCurrentlyPlayingProvider = bridge;
							
							rc = bridge.showAd();
							
							if (rc)	{
								try {
									JSONObject adShowEvent = new JSONObject();
									adShowEvent.put("platform", "ANDROID");
									adShowEvent.put("adProvider", mCurrentlyPlayingProvider.getName());
									adShowEvent.put("adType", "REWARDED_VIDEO");
									adShowEvent.put("adStatus", "show");
									adShowEvent.put("incentivizedAd", true);
									// The analytics event is logged only when the show succeeded
									// and an analytics service exists.
									if (getServiceManager().getAnalytics() != null) {
										getServiceManager().getAnalytics().logEvent(4L, "adShow", adShowEvent, false);
									}
									
								} catch (JSONException e) {
									Log.e(TAG, "failed to create complexEvent to log rewarded video onShow. exception -" + e.toString());
								}
							}
													
							// The five-second in-process flag and banner hiding apply only when a
							// banner service is present. The timer's thread clears the flag and
							// then cancels itself.
							if (rc && getServiceManager() != null && getServiceManager().getBanners() != null) {
								setShowInProcess(true);
								final Timer t = new Timer();
							 	t.schedule(new TimerTask() {
							 		@Override
							 		public void run() {
							 			setShowInProcess(false);
							 			t.cancel();
							 		}
							 	}, 5000); 
							 	// The delegate is told whether a banner was visible before it is
							 	// hidden.
							 	mBannerIsShown = getServiceManager().getBanners().isShown();
							 	mAdsProviderDelegate.updateBannersWasShownStatus(mBannerIsShown);
							 	if (mBannerIsShown)
							 	{
							 		getServiceManager().getBanners().hide();
							 	} 
							}
							break;
						}
					}
				}
			}
		}
		
		return rc;
	}
	
	void setShowInProcess(boolean showInProcess){		
		mShowInProcess = showInProcess;
		Log.d(TAG,"mShowInProcess: " + mShowInProcess);
	}
	
	@Override
	public boolean isAdPlaying()
	{
		boolean retval = false;
		
		if (mAdsProviderDelegate != null) {
			// Without a delegate, as after a constructor given null keys, nothing is considered
			// playing.
			retval = mAdsProviderDelegate.isAdPlaying();
		} 
		
		return retval;		
	}
	
	@Override
	public void onResume(AppLifeCycleResumeState resume) 
	{
		Log.d(TAG,"onResume");
		
		if (mCurrentlyPlayingProvider != null)
		{
			// Only the first resume after a show reaches the provider, because the reference is
			// cleared right after forwarding.
			mCurrentlyPlayingProvider.onResume(resume);
			mCurrentlyPlayingProvider = null;
		}
	}
	
	@Override
	public void onPaused()
	{
		Log.d(TAG,"onPaused");
		if (mCurrentlyPlayingProvider != null)
		{
			// Unlike onResume, the reference is kept, so a later resume still reaches this
			// provider.
			mCurrentlyPlayingProvider.onPaused();
		}
	}

	public boolean testWaterfall(String provider, int alternative) 
	{
		return false;
	}

	@Override
	public void onConfigurationFetched(boolean succeed) 
	{
		// The succeed flag is ignored. When offline the fetched configuration is not applied;
		// otherwise the rebuild runs on the activity's UI thread.
		if (mConnectivity) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					initAdProviders();
				}
			});
		}
	}


	protected ServiceManager getServiceManager() {
		// Process-wide manager that supplies the analytics and banner services used by showAd.
		return ServiceManager.instance();
	}	
}
