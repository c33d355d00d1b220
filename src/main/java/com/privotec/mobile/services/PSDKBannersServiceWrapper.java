/*
 * Adapts the publishing SDK's banner service to IBannersServiceWrapper. Each banner query except
 * setLanguage looks up ServiceManager.instance() and its Banners service on every call. If either
 * is null, it returns false or 0, or does nothing. getDensity instead reads display metrics
 * through the activity stored by init, so init must be called before it.
 */
package com.privotec.mobile.services;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.inject.Singleton;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.IBannersServiceWrapper;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.Banners;

import org.cocos2dx.lib.Cocos2dxActivity;

@Singleton
public class PSDKBannersServiceWrapper implements IBannersServiceWrapper {

	/**
	 * Public and static, so the activity set by init is shared by every instance and can be read
	 * from other classes.
	 */
	public static Cocos2dxActivity mMainActivity = null;

	public void init(final Cocos2dxActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	/**
	 * Returns the Banners service's own result, or false when the manager or the service is
	 * missing.
	 */
	@Override
	public boolean show() { 
		boolean retval = false; 
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.show(); 
			} 
		}		

		return retval;
	}

	@Override
	public void hide() {
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				bannersService.hide();
			} 
		} 
	}

	public boolean isBlockingViewNeeded() {
		boolean retval = false;
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.isBlockingViewNeeded();
			} 
		} 

		return retval;
	}

	/**
	 * Returns 0 when no banner service is available, so callers sizing their layout get no space
	 * reserved for an ad.
	 */
	public float getAdHeight(){
		float retval = 0;
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.getAdHeight();
			} 
		} 

		return retval;
	}

	public void setLanguage(String lang) {
		ServiceManager.instance().setLanguage(lang);
	}

	public boolean isActive(){
		boolean retval = false;
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.isActive();
			} 
		} 

		return retval;
	}

	public boolean isAlignedToTop(){
		boolean retval = false;
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.isAlignedToTop();
			} 
		} 

		return retval;
	}

	public boolean shouldScaleScene(){
		boolean retval = false;
		
		ServiceManager sm = ServiceManager.instance(); 
		if (sm != null) { 
			Banners bannersService = sm.getBanners(); 
			if (bannersService != null) { 
				retval = bannersService.shouldScaleScene();
			} 
		} 
		
		return retval;
	}

	/**
	 * Fills a fresh DisplayMetrics from the default display; a density of 2.0 means two pixels per
	 * density-independent pixel. When the wrapper's DexBridge check fails, the metrics come from
	 * the empty WindowManager that the wrapper returns.
	 */
	public float getDensity(){
		DisplayMetrics dm = new DisplayMetrics();
		safedk_Cocos2dxActivity_getWindowManager_40d56638706af75b23b91127e870d058(mMainActivity).getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	// Returns an empty WindowManager while the Cocos2D SDK is disabled
	public static WindowManager safedk_Cocos2dxActivity_getWindowManager_40d56638706af75b23b91127e870d058(Cocos2dxActivity activity) {
		Logger.d("Cocos2D|SafeDK: Call> Lorg/cocos2dx/lib/Cocos2dxActivity;->getWindowManager()Landroid/view/WindowManager;");
		if (!DexBridge.isSDKEnabled("org.coco2dx")) {
			return (WindowManager) DexBridge.generateEmptyObject("Landroid/view/WindowManager;");
		}
		// Only the getWindowManager call sits between start and stop, so only that lookup is
		// timed.
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("org.coco2dx",
				"Lorg/cocos2dx/lib/Cocos2dxActivity;->getWindowManager()Landroid/view/WindowManager;");
		WindowManager windowManager = activity.getWindowManager();
		instance.stopMeasure("Lorg/cocos2dx/lib/Cocos2dxActivity;->getWindowManager()Landroid/view/WindowManager;");
		return windowManager;
	}
}
