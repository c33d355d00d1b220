/*
 * Drives one Google Mobile Ads banner for the banners layer. reloadConfiguration decides whether
 * refreshing is left to the ad server, then builds the AdView on the UI thread; loadAd and
 * requestNewAd send requests, and show and hide attach and detach the view. Results arrive in
 * AdMobAdsService$2, which reads and writes mAdReady, mResponseSent and mClickReported here and
 * forwards each outcome to the delegate. The unity variants run show or hide on the UI thread and
 * block the caller until that finishes. Every call into the ad library passes through a static
 * safedk_ wrapper that logs it, times it with StartTimeStats and skips it when DexBridge reports
 * com.google.ads disabled.
 */
package com.privotec.publishingsdk.banners;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.mediation.nexage.NexageAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobAdsService extends AdsService {

	private AdView mAdView;
	private AdSize mAdSize;
	/**
	 * Set once a ready or failed result has gone to the delegate, and cleared by requestNewAd so
	 * each request yields one report; with server refresh, failures keep it clear.
	 */
	boolean mResponseSent;
	private String mOrientation;
	/**
	 * True only when adDisplayTime is 0 and AdMob is the sole configured provider; see
	 * reloadConfiguration.
	 */
	boolean mRefreshAdsByServer;
	/**
	 * Keeps the listener from logging one click twice across onAdOpened and onAdLeftApplication.
	 */
	boolean mClickReported;
	private String mAoleOneSiteId;

	/**
	 * internetConnected is kept as the caller's array, so later writes to index 0 are seen by
	 * loadAd. From pExtras only an aolOne array with exactly one element is used: for example,
	 * ["x"] sets mAoleOneSiteId, while an empty or two-element array leaves it null and
	 * createAdRequest then adds no network extras.
	 */
	public AdMobAdsService(boolean[] internetConnected, String adKey, String nameForAnalytics, String pOrientation, JSONObject pExtras){
		mAdReady = false;
		mAdkey = adKey;
		mResponseSent = false;
		mConnectivity = internetConnected;
		TAG = nameForAnalytics;
		mOrientation = pOrientation;
		mClickReported = false;
		if(pExtras != null){
			try {
				if(pExtras.has("aolOne")){
					JSONArray vals = pExtras.getJSONArray("aolOne");
					if(vals != null && vals.length() == 1){
						mAoleOneSiteId = vals.getString(0);
					}
				}
			} catch (JSONException e) {
				// A malformed aolOne value is logged and ignored, leaving the site id null rather
				// than failing construction.
				Log.e(TAG, "failed parsing admob extra values. exception - " + e.getMessage());
			}
		}
	}

	@Override
	public void initialize(BannersInternalDelegate bannerDelegate, BannersConfiguration config, PublishingSDKAppInfo appInfo,
						   BlockingView view, ViewGroup adContainerLayout){
		super.initialize(bannerDelegate, config, appInfo, view, adContainerLayout);
	}

	@Override
	public void reloadConfiguration(){
		// A display time of 0 selects server refresh; a missing key gives the default 30, so
		// refreshing stays local.
		mRefreshAdsByServer = mConfig.getInt("adDisplayTime", 30) == 0;
		// Server refresh is allowed only when no other provider shares the slot; otherwise it is
		// forced off.
		if(mRefreshAdsByServer && !onlyAdMobIsConfigured()){
			mRefreshAdsByServer = false;
		}
		// initBannerAds builds a View, so it is posted to the activity's UI thread; until it runs,
		// mAdView may still be null and loadAd returns false.
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initBannerAds();
			}
		});
	}

	/**
	 * Returns false when the banners service is not yet available, which turns server refresh off.
	 */
	private boolean onlyAdMobIsConfigured(){
		BannersImpl bi = (BannersImpl)ServiceManager.instance().getBanners();
		return ((bi == null) ? false : bi.onlyAdMobIsConfigured());
	}

	@Override
	protected void initBannerAds() {
		super.initBannerAds();

		// A fresh view is built on each call, and its listener is an AdMobAdsService$2 that feeds
		// results back through this object's fields.
		mAdView = new AdView(mAppInfo.getActivity());
		safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(mAdView, mAdkey);
		// Maps the computed size class to a fixed ad size: Large gives LEADERBOARD, Medium gives
		// FULL_BANNER, and anything else falls back to BANNER. show later reads width and height
		// from the chosen mAdSize.
		switch (Utils.calculateBannerSize(mAppInfo.getActivity(), mOrientation)) {
			case BannerSizeLarge:
				mAdSize = safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0();
				break;
			case BannerSizeMedium:
				mAdSize = safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8();
				break;
			default:
				mAdSize = safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e();
				break;
		}
		safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(mAdView, mAdSize);
		// The view starts disabled; loadAd enables it right before the request, and hide disables
		// it again.
		safedk_AdView_setEnabled_a54dd559b9cfce72c48fb931e3f2e899(mAdView, false);
		safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(mAdView, safedk_AdMobAdsService$2_init_14db70393b8cde678fbd1be1aaa4ec86(this));

	}

	@Override
	public boolean loadAd() {
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd");
		// Needs both the view built by initBannerAds and a true connection flag at index 0;
		// returning false tells the caller that no request was sent.
		if(mAdView == null || !mConnectivity[0]){
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd return false (not initialized)");
			return false;
		}
		safedk_AdView_setEnabled_a54dd559b9cfce72c48fb931e3f2e899(mAdView, true);
		AdRequest adRequest = createAdRequest();
		safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(mAdView, adRequest);

		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd return true");
		return true;
	}

	@Override
	public boolean show() {
		// Repeated calls do not add the view again. mShown becomes true only if adAdViewToLayout
		// reports success.
		if(mShown){
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".show already shown");
			return true;
		}
		
		// If the SDK is disabled, mAdSize may be null, and both size wrappers return 0 without
		// touching it.
		mShown = adAdViewToLayout(mAdView, safedk_AdSize_getWidth_09a18ad57c4abfe66de20edd2e9bb892(mAdSize), safedk_AdSize_getHeight_995fb5ac284c054efd7f888ef2b54478(mAdSize));
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".show return: " + mShown);
		return mShown;
	}
	
	public boolean unityShow() {
		// One-element list used as a mutable result cell that the UI-thread Runnable can write; it
		// starts false, so a failed wait reports false.
		final ArrayList<Boolean> booleanHolder = new ArrayList<Boolean>();
		booleanHolder.add(false);
		final Runnable showOnUiThread = new Runnable() {
			@Override
			public void run() {
				// Locks the Runnable itself, the same monitor the caller waits on, so notify wakes
				// that caller.
				synchronized (this) {
					booleanHolder.set(0, show());
					notify();
				}
			}
		};

		// block the calling thread until the UI thread has run show()
		synchronized (showOnUiThread) {
			// Posting while already holding the monitor means the Runnable cannot reach notify
			// until wait has released the lock, so the wake-up cannot be missed.
			mAppInfo.getActivity().runOnUiThread(showOnUiThread);
			try {
				showOnUiThread.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted wait returns false, even if show later succeeds.
				booleanHolder.set(0, false);
			}
		}
		Log.d(TAG, "unityShow" + " return with " + booleanHolder.get(0).toString());
		return booleanHolder.get(0);
	}
	
	private AdRequest createAdRequest(){
		// The builder methods' return values are ignored because each one configures the same
		// builder in place.
		AdRequest.Builder builder = safedk_AdRequest$Builder_init_39e01fc996dff7690b1f72596c583184();

		GlobalData.AudienceMode audienceMode = ((GlobalData) ServiceManager.instance().getGlobalData()).getAudience().getAudienceMode();
		boolean ifForChildDirected;
		// Only CHILDREN and MIXED_CHILDREN audiences tag the request as child-directed; every
		// other mode sends false.
		if(audienceMode == GlobalData.AudienceMode.CHILDREN || audienceMode == GlobalData.AudienceMode.MIXED_CHILDREN)
			ifForChildDirected = true;
		else
			ifForChildDirected = false;

		Log.v(TAG, "AdmobAdsProvider addExtrasToRequest tagForChildDirectedTreatment - " + ((ifForChildDirected == false)?("NO"):("YES")));
		safedk_AdRequest$Builder_tagForChildDirectedTreatment_a43c8ae65d40cd26530f6966e7356e02(builder, ifForChildDirected);

		// Set only by the constructor from a one-element aolOne array; the value is passed to
		// NexageAdapter under the dcn key.
		if(mAoleOneSiteId != null){
			Bundle bundle = new Bundle();
			bundle.putString("dcn", mAoleOneSiteId);
			safedk_AdRequest$Builder_addNetworkExtrasBundle_8302a21f28895b66ee1f2d79d4befc53(builder, NexageAdapter.class, bundle);
		}
		
		return safedk_AdRequest$Builder_build_11fc242c8d745965dc8e562c52f60c87(builder);
	}
	
	@Override
	public void hide() {
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide");
		if(mAdView != null ) {
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide mWebView != null");
			safedk_AdView_setEnabled_a54dd559b9cfce72c48fb931e3f2e899(mAdView, false);
			if(mAdContainerLayout != null){
				mAdContainerLayout.removeView(mAdView);
				// The blocking view is removed only when this container is its parent, so one
				// added elsewhere is left alone.
				if(mBlockingView.getParent() == mAdContainerLayout){
					Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide remove mBlockingView from layout");
					mAdContainerLayout.removeView(mBlockingView);
				}
			}
		}
		// Cleared even when no view exists, so a later show always tries to attach again.
		mShown = false;
	}
	
	/**
	 * Mirrors unityShow with the same monitor handoff but has no result; an interrupted wait just
	 * returns, possibly before hide has run.
	 */
	public void unityHide() {
		
	
		final Runnable hideOnUiThread = new Runnable() {
			@Override
			public void run() {
			synchronized (this) {
				hide();
				notify();
			}
			}
		};

		synchronized (hideOnUiThread) {
			mAppInfo.getActivity().runOnUiThread(hideOnUiThread);
			try {
				hideOnUiThread.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void requestNewAd(){
		// Does nothing before initBannerAds has built the view; unlike loadAd, it ignores the
		// connectivity flag and does not enable the view.
		if(mAdView != null){
			logAnalytics("Ad Request");
			// Clearing the flag lets the listener forward the next ready or failed result for this
			// request.
			mResponseSent = false;
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".requestNewAd");
			AdRequest adRequest = createAdRequest();
			safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(mAdView, adRequest);
		}
	}

	/**
	 * Creates the listener only when com.google.ads is enabled; otherwise it returns null, and the
	 * setAdListener wrapper then returns before using it.
	 */
	public static AdMobAdsService$2 safedk_AdMobAdsService$2_init_14db70393b8cde678fbd1be1aaa4ec86(AdMobAdsService service) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/privotec/publishingsdk/banners/AdMobAdsService$2;-><init>(Lcom/privotec/publishingsdk/banners/AdMobAdsService;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/privotec/publishingsdk/banners/AdMobAdsService$2;-><init>(Lcom/privotec/publishingsdk/banners/AdMobAdsService;)V");
		AdMobAdsService$2 listener = new AdMobAdsService$2(service);
		StartTimeStats.getInstance().stopMeasure("Lcom/privotec/publishingsdk/banners/AdMobAdsService$2;-><init>(Lcom/privotec/publishingsdk/banners/AdMobAdsService;)V");
		return listener;
	}

	/**
	 * Like the wrappers below, this logs the call and returns null, 0 or nothing if DexBridge
	 * reports com.google.ads disabled; otherwise it times the real call between startMeasure and
	 * stopMeasure. The disabled check comes first, so a null builder from an earlier wrapper is
	 * never dereferenced.
	 */
	public static AdRequest.Builder safedk_AdRequest$Builder_addNetworkExtrasBundle_8302a21f28895b66ee1f2d79d4befc53(AdRequest.Builder builder, Class networkExtrasClass, Bundle networkExtras) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
		AdRequest.Builder result = builder.addNetworkExtrasBundle(networkExtrasClass, networkExtras);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/AdRequest$Builder;");
		return result;
	}

	public static AdRequest safedk_AdRequest$Builder_build_11fc242c8d745965dc8e562c52f60c87(AdRequest.Builder builder) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
		AdRequest result = builder.build();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;->build()Lcom/google/android/gms/ads/AdRequest;");
		return result;
	}

	public static AdRequest.Builder safedk_AdRequest$Builder_init_39e01fc996dff7690b1f72596c583184() {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
		AdRequest.Builder builderInit = new AdRequest.Builder();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;-><init>()V");
		return builderInit;
	}

	public static AdRequest.Builder safedk_AdRequest$Builder_tagForChildDirectedTreatment_a43c8ae65d40cd26530f6966e7356e02(AdRequest.Builder builder, boolean ifForChildDirected) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/AdRequest$Builder;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/AdRequest$Builder;");
		AdRequest.Builder result = builder.tagForChildDirectedTreatment(ifForChildDirected);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/AdRequest$Builder;");
		return result;
	}

	/**
	 * Returns 0 when the SDK is disabled, which show then passes as the view height.
	 */
	public static int safedk_AdSize_getHeight_995fb5ac284c054efd7f888ef2b54478(AdSize adSize) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdSize;->getHeight()I");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return 0;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->getHeight()I");
		int height = adSize.getHeight();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->getHeight()I");
		return height;
	}

	/**
	 * Returns 0 when the SDK is disabled, giving show a width of 0.
	 */
	public static int safedk_AdSize_getWidth_09a18ad57c4abfe66de20edd2e9bb892(AdSize adSize) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdSize;->getWidth()I");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return 0;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->getWidth()I");
		int width = adSize.getWidth();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->getWidth()I");
		return width;
	}

	/**
	 * Returning early when disabled means no request is sent, yet loadAd still returns true.
	 */
	public static void safedk_AdView_loadAd_24836f84fae859f78c9e17d8327adfbe(AdView adView, AdRequest adRequest) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		adView.loadAd(adRequest);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
	}

	public static void safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(AdView adView, AdListener adListener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		adView.setAdListener(adListener);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
	}

	public static void safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(AdView adView, AdSize adSize) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
		adView.setAdSize(adSize);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
	}

	public static void safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(AdView adView, String adUnitId) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
		adView.setAdUnitId(adUnitId);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
	}

	/**
	 * Used by initBannerAds, loadAd and hide to toggle the view; skipped entirely when the SDK is
	 * disabled.
	 */
	public static void safedk_AdView_setEnabled_a54dd559b9cfce72c48fb931e3f2e899(AdView adView, boolean enabled) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setEnabled(Z)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setEnabled(Z)V");
		adView.setEnabled(enabled);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdView;->setEnabled(Z)V");
	}

	/**
	 * Default size for anything not Large or Medium; null when the SDK is disabled.
	 */
	public static AdSize safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e() {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
		AdSize adSize = AdSize.BANNER;
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
		return adSize;
	}

	public static AdSize safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8() {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
		AdSize adSize = AdSize.FULL_BANNER;
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
		return adSize;
	}

	public static AdSize safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0() {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
		AdSize adSize = AdSize.LEADERBOARD;
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
		return adSize;
	}
}
