/*
 * Passes publishing-SDK startup and splash events on to new PSDKServicesWrapperJni instances. The
 * constructor makes sure the ServiceManager singleton exists, then registers this object as splash
 * delegate so the splash callbacks arrive here. onPSDKReady connects the social game service when
 * it is present, then sends its notification. onConfigurationReady first waits for the activity's
 * surface through the static wrapper, then sends its notification.
 */
package com.privotec.mobile.services;

import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mpandroid.MainActivity;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.StartupDelegate;
import com.privotec.publishingsdk.services.SocialGameService;
import com.privotec.publishingsdk.services.SplashDelegate;

public class StartupDelegateImpl implements StartupDelegate, SplashDelegate {

	private MainActivity mMainActivity; 
	
	public StartupDelegateImpl (MainActivity mainActivity) {
		this.mMainActivity = mainActivity;
		
		// The result is discarded; the call is made only for its effect, before the delegate is
		// registered.
		ServiceManager.instance();
		ServiceManager.setSplashDelegate(this);
	}
	
	@Override
	public void onPSDKReady() {

		Log.d("TT","AppFlow: onPSDKready");
		ServiceManager sm = ServiceManager.instance();
		
		if ( sm	 != null)
		{
			// connect runs only when both the manager and the social service exist; the
			// onPSDKReady notification below is sent in either case.
			SocialGameService socialgame = sm.getSocialGameService();
			
			if (socialgame != null )
			{
				socialgame.connect();
			}
		}

		new PSDKServicesWrapperJni().onPSDKReady();
	}

	@Override
	public void onConfigurationReady() {
		// The surface wait comes before the notification, so configuration is reported only after
		// it. If the DexBridge check fails, the wrapper returns at once and no wait happens.
		safedk_MainActivity_waitForSurfaceCreation_e60c9b5b572312dba3b3bdd4cb86db67(mMainActivity);

		new PSDKServicesWrapperJni().onConfigurationReady();
	}
	
	@Override
	public void onSplashAdded() {
		Log.d("TT","AppFlow: splash screen added");
		new PSDKServicesWrapperJni().onSplashScreenAdded();
	}
	
	@Override
	public void onSplashRemoved() {
		Log.d("TT","AppFlow: splash screen removed");
		new PSDKServicesWrapperJni().onSplashScreenDone();
	}

	// Forwards the call only while the Cocos2D SDK is enabled, measuring its duration
	public static void safedk_MainActivity_waitForSurfaceCreation_e60c9b5b572312dba3b3bdd4cb86db67(MainActivity activity) {
		Logger.d("Cocos2D|SafeDK: Call> Lcom/privotec/mpandroid/MainActivity;->waitForSurfaceCreation()V");
		if (!DexBridge.isSDKEnabled("org.coco2dx")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("org.coco2dx", "Lcom/privotec/mpandroid/MainActivity;->waitForSurfaceCreation()V");
		activity.waitForSurfaceCreation();
		instance.stopMeasure("Lcom/privotec/mpandroid/MainActivity;->waitForSurfaceCreation()V");
	}

}
