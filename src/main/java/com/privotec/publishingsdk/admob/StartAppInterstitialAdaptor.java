/*
 * Bridges Google Mobile Ads custom-event interstitial mediation to the StartApp SDK.
 * requestInterstitialAd may first initialise StartApp from the server parameter. It then creates a
 * StartAppAd, stores the listener, starts loading the ad and relays the load result to that
 * listener. showInterstitial shows the stored ad and turns StartApp display events into listener
 * callbacks, so a request must run before a show. Every call into either library goes through a
 * static wrapper that logs the call, skips it when SafeDK reports that library disabled, and times
 * it with StartTimeStats.
 */
package com.privotec.publishingsdk.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppInterstitialAdaptor  implements CustomEventInterstitial {

	/**
	 * Set only when a non-empty server parameter arrives; the load and display callbacks read this
	 * field, so they report to the listener of the latest request.
	 */
	private CustomEventInterstitialListener mListener;
	/**
	 * Holds the ad created by the latest request; null before any request, after onDestroy, or
	 * when the StartApp constructor wrapper returned null.
	 */
	private StartAppAd mStartAppAd;
	private static final String TAG = StartAppInterstitialAdaptor.class.getSimpleName();
	
	@Override
	public void showInterstitial() {
		// Shows the ad stored by requestInterstitialAd; the boolean the wrapper returns is
		// discarded, so a refused show produces no callback from this method itself.
		safedk_StartAppAd_showAd_fa95bcd4b7c717c0e8893235ddf2cb58(this.mStartAppAd, new AdDisplayListener() {			
			@Override
			public void adHidden(Ad ad) {
				Log.v(TAG, "interstitial adHidden");
				safedk_CustomEventInterstitialListener_onAdClosed_bd5d6612a802652e346da6ff4a689eb4(mListener);
			}
			
			@Override
			public void adDisplayed(Ad ad) {
				Log.v(TAG, "interstitial adDisplayed");
				safedk_CustomEventInterstitialListener_onAdOpened_c74f0d46747df00d31bb1dddce272577(mListener);
			}
			
			@Override
			public void adNotDisplayed(Ad ad) {
				Log.v(TAG, "interstitial adNotDisplayed");
				// A failed display is reported as a close, so mediation sees the interstitial
				// lifecycle end just as it would after adHidden.
				safedk_CustomEventInterstitialListener_onAdClosed_bd5d6612a802652e346da6ff4a689eb4(mListener);
			}
			
			@Override
			public void adClicked(Ad ad) {
				Log.v(TAG, "interstitial adClicked");
				// A click is forwarded as two events, the click first and then leaving the
				// application.
				safedk_CustomEventInterstitialListener_onAdClicked_d697410a4ca994e874c9eb67f8b1ece4(mListener);
				safedk_CustomEventInterstitialListener_onAdLeftApplication_63b0e4a27611cc8d83108d68d664f085(mListener);
			}
		});
	}

	@Override
	public void requestInterstitialAd(Context context, CustomEventInterstitialListener interstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle extras) {
		// The context must be an Activity, because both StartApp init and the StartAppAd
		// constructor receive it; any other Context makes this cast throw ClassCastException.
		Activity activity = (Activity) context;
		
		// A null or empty parameter fails the request at once with code 0 and stores neither the
		// listener nor an ad.
		if(null != serverParameter &&  false == serverParameter.isEmpty()){
			// The server parameter holds two ids separated by ';', passed to the SDK in reverse order
			String[] keys = serverParameter.split(";");
			// String.split drops trailing empty pieces, so "A;" yields one piece and skips init,
			// and ";B" yields two pieces with an empty first one and also skips it. Only a form
			// like "A;B" calls init, with developerId B and appId A. When init is skipped, the ad
			// is still created and loaded below.
			if((2 == keys.length) && (0 < keys[0].length()) && (0 < keys[1].length())){
				safedk_StartAppSDK_init_278fa346c16892e9a0a912bb738818e8(activity,  keys[1],  keys[0], false);
				// Splash is disabled only in this branch, right after init has been called.
				safedk_StartAppAd_disableSplash_93023d113a8a3ee40288773ccd2dbd19();
			}
			
			// Stored before loading, because the load callbacks read the field rather than the
			// parameter.
			mListener = interstitialListener;
			// Overwrites any ad from an earlier request; if the wrapper returns null, the loadAd
			// wrapper below is gated on the same StartApp key check.
			this.mStartAppAd = safedk_StartAppAd_init_4beaad19bd21daf6e94ef53e41a1fb76(activity); 
			safedk_StartAppAd_loadAd_158e12eb451517cfd77ad76fccb5f0d4(mStartAppAd, new AdEventListener() {				
				@Override
				public void onReceiveAd(Ad ad) {
					Log.v(TAG, "interstitial complete ad");
					safedk_CustomEventInterstitialListener_onAdLoaded_a256b126f88224d49bd171cf29e5498e(mListener);
				}
				
				@Override
				public void onFailedToReceiveAd(Ad ad) {
					Log.v(TAG, "interstitial failed");
					// Failure is reported with error code 0, the same code used for an unusable
					// server parameter.
					safedk_CustomEventInterstitialListener_onAdFailedToLoad_35a20903711ff0ef9d0b8e660f5ce96d(mListener, 0);
				}
				
			});
		}
		else{
			safedk_CustomEventInterstitialListener_onAdFailedToLoad_35a20903711ff0ef9d0b8e660f5ce96d(interstitialListener, 0);
		}
	}

	@Override
	public void onDestroy() {
		// Drops only the ad reference; mListener keeps the last listener.
		this.mStartAppAd = null;
	}

	/**
	 * Pause and resume are not forwarded to StartApp.
	 */
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	/**
	 * Each safedk_ wrapper below has one shape: log the call; return early when DexBridge reports
	 * the library key disabled, giving null or false where a value is due; otherwise run the
	 * single library call between startMeasure and stopMeasure. Listener wrappers are gated on the
	 * Google Ads key and StartApp wrappers on the StartApp key.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdFailedToLoad_35a20903711ff0ef9d0b8e660f5ce96d(CustomEventInterstitialListener customEventInterstitialListener, int errorCode){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
		customEventInterstitialListener.onAdFailedToLoad(errorCode);
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
	}
	/**
	 * Called only right after the init wrapper, when the server parameter split into two non-empty
	 * pieces.
	 */
	public static void safedk_StartAppAd_disableSplash_93023d113a8a3ee40288773ccd2dbd19(){
		Logger.d("StartApp|SafeDK: Call> Lcom/startapp/android/publish/adsCommon/StartAppAd;->disableSplash()V");
		if(!DexBridge.isSDKEnabled("com.startapp")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/StartAppAd;->disableSplash()V");
		StartAppAd.disableSplash();
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/adsCommon/StartAppAd;->disableSplash()V");
	}
	/**
	 * Returns null without constructing when StartApp is disabled, and the caller stores that null
	 * in mStartAppAd.
	 */
	public static StartAppAd safedk_StartAppAd_init_4beaad19bd21daf6e94ef53e41a1fb76(Context context){
		Logger.d("StartApp|SafeDK: Call> Lcom/startapp/android/publish/adsCommon/StartAppAd;-><init>(Landroid/content/Context;)V");
		if(!DexBridge.isSDKEnabled("com.startapp")){
			return null;
		}StartTimeStats.getInstance().startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/StartAppAd;-><init>(Landroid/content/Context;)V");
		StartAppAd startAppAd = new StartAppAd(context);
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/adsCommon/StartAppAd;-><init>(Landroid/content/Context;)V");
		return startAppAd;
	}
	/**
	 * When disabled, it returns before touching startAppAd, so a null ad from the constructor
	 * wrapper is not dereferenced here.
	 */
	public static void safedk_StartAppAd_loadAd_158e12eb451517cfd77ad76fccb5f0d4(StartAppAd startAppAd, AdEventListener adEventListener){
		Logger.d("StartApp|SafeDK: Call> Lcom/startapp/android/publish/adsCommon/StartAppAd;->loadAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdEventListener;)V");
		if(!DexBridge.isSDKEnabled("com.startapp")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/StartAppAd;->loadAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdEventListener;)V");
		startAppAd.loadAd(adEventListener);
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/adsCommon/StartAppAd;->loadAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdEventListener;)V");
	}
	/**
	 * Returns false when disabled, otherwise whatever showAd returns.
	 */
	public static boolean safedk_StartAppAd_showAd_fa95bcd4b7c717c0e8893235ddf2cb58(StartAppAd startAppAd, AdDisplayListener adDisplayListener){
		Logger.d("StartApp|SafeDK: Call> Lcom/startapp/android/publish/adsCommon/StartAppAd;->showAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdDisplayListener;)Z");
		if(!DexBridge.isSDKEnabled("com.startapp")){
			return false;
		}StartTimeStats.getInstance().startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/StartAppAd;->showAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdDisplayListener;)Z");
		boolean retVal = startAppAd.showAd(adDisplayListener);
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/adsCommon/StartAppAd;->showAd(Lcom/startapp/android/publish/adsCommon/adListeners/AdDisplayListener;)Z");
		return retVal;
	}
	/**
	 * The arguments go to StartAppSDK.init in the order received; the caller has already swapped
	 * the two ids.
	 */
	public static void safedk_StartAppSDK_init_278fa346c16892e9a0a912bb738818e8(Activity activity, String developerId, String appId, boolean returnAdsEnabled){
		Logger.d("StartApp|SafeDK: Call> Lcom/startapp/android/publish/adsCommon/StartAppSDK;->init(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Z)V");
		if(!DexBridge.isSDKEnabled("com.startapp")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/StartAppSDK;->init(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Z)V");
		StartAppSDK.init(activity, developerId, appId, returnAdsEnabled);
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/adsCommon/StartAppSDK;->init(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Z)V");
	}
	/**
	 * On each click this runs before the left-application wrapper.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdClicked_d697410a4ca994e874c9eb67f8b1ece4(CustomEventInterstitialListener customEventInterstitialListener){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClicked()V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClicked()V");
		customEventInterstitialListener.onAdClicked();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClicked()V");
	}
	/**
	 * Reached from both adHidden and adNotDisplayed.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdClosed_bd5d6612a802652e346da6ff4a689eb4(CustomEventInterstitialListener customEventInterstitialListener){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClosed()V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClosed()V");
		customEventInterstitialListener.onAdClosed();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdClosed()V");
	}
	/**
	 * Called only from adClicked, right after the click wrapper.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdLeftApplication_63b0e4a27611cc8d83108d68d664f085(CustomEventInterstitialListener customEventInterstitialListener){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLeftApplication()V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLeftApplication()V");
		customEventInterstitialListener.onAdLeftApplication();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLeftApplication()V");
	}
	/**
	 * Called only from onReceiveAd in the load listener.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdLoaded_a256b126f88224d49bd171cf29e5498e(CustomEventInterstitialListener customEventInterstitialListener){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLoaded()V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLoaded()V");
		customEventInterstitialListener.onAdLoaded();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdLoaded()V");
	}
	/**
	 * Called only from adDisplayed in the display listener.
	 */
	public static void safedk_CustomEventInterstitialListener_onAdOpened_c74f0d46747df00d31bb1dddce272577(CustomEventInterstitialListener customEventInterstitialListener){
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdOpened()V");
		if(!DexBridge.isSDKEnabled("com.google.ads")){
			return;
		}StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdOpened()V");
		customEventInterstitialListener.onAdOpened();
		StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdOpened()V");
	}
}
