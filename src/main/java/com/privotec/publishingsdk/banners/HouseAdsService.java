/*
 * Shows house banner ads from HTML files cached on the device, in a WebView. reloadConfiguration
 * picks a mode from the config. loadAd builds and sets up the WebView, puts a freshly downloaded
 * JSON file in place and builds the local page URL with the banner size. show attaches the WebView
 * on the UI thread and loads that URL, retrying every 500 ms while no WebView exists; hide cancels
 * that retry and detaches it. Links with the privotec scheme from the page are parsed into query
 * parameters and either logged as a view or open an app. onPaused/onResume set a flag that stops
 * analytics.
 */
package com.privotec.publishingsdk.banners;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privotec.publishingsdk.core.AppLauncher;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.core.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HouseAdsService extends AdsService {
	
	/**
	 * Mode codes; reloadConfiguration sets mHouseAdsMode to one of these and defaults it to
	 * enable.
	 */
	private static final int HOUSE_ADS_MODE_ENABLE = 0;
	private static final int HOUSE_ADS_MODE_DISABLE = 1;
	private static final int HOUSE_ADS_MODE_ENABLE_NON_CLICKABLE = 2;
	
	private int mHouseAdsMode;
	private String mHouseAdsLocalPath;
	private WebView mWebView;
	/**
	 * -1 marks the size as not yet computed; getWidth/getHeight compute it on first use.
	 */
	private int mAdWidth = -1;
	private int mAdHeight = -1;
	private PublishingSDKFileUtils mFileUtils;
	private String mOrientation;
	private Timer mTimer;
	private String mStore;
	private Boolean mInBackground;
	
	public HouseAdsService(String store, String orientation){
		super();
		mAdReady = true;
		
		mStore = store;
		
		TAG = HouseAdsService.class.getSimpleName();
		
		mFileUtils = new PublishingSDKFileUtils();
		
		mOrientation = orientation;
		
		mInBackground = false;		
	}
	
	/**
	 * Medium maps to 468x60 and large to 728x90; any other size class falls to 320x50. Both fields
	 * are set together, so whichever getter runs first fills both.
	 */
	private void calculateAdSize() {
		switch(Utils.calculateBannerSize(mAppInfo.getActivity(), mOrientation)) {
		case BannerSizeMedium:
			mAdWidth = 468;
			mAdHeight = 60;
			break;
		case BannerSizeLarge:
			mAdWidth = 728;
			mAdHeight = 90;
			break;
		default:
			mAdWidth = 320;
			mAdHeight = 50;
			break;
		}
	}
	
	private int getWidth() {
		if(-1 == mAdWidth) {
			calculateAdSize();
		}
		
		return mAdWidth;
	}
	
	private int getHeight() {
		if(-1 == mAdHeight) {
			calculateAdSize();
		}
		
		return mAdHeight;
	}
	
	@Override
	public void reloadConfiguration() {
		// The mode is reset to enable on every reload, so an absent or unrecognised houseAdsMode
		// value means enabled.
		super.initBannerAds();
		mHouseAdsMode = HOUSE_ADS_MODE_ENABLE;
		String houseAdsMode = mConfig.getString("houseAdsMode");
		if(null != houseAdsMode) {
			if(0 == houseAdsMode.compareToIgnoreCase("disable")) {
				mHouseAdsMode = HOUSE_ADS_MODE_DISABLE;
			} else if(0 == houseAdsMode.compareToIgnoreCase("enableNonClickable")) {
				mHouseAdsMode = HOUSE_ADS_MODE_ENABLE_NON_CLICKABLE;
			}
		}
	}
	
	@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled" })
	@Override
	public boolean loadAd() {
		boolean res = false;
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd");
		
		// Disabled mode returns false without creating the WebView.
		if(HOUSE_ADS_MODE_DISABLE == mHouseAdsMode) {
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd return false (disable)");
		} else {
			// The WebView is reused across calls, but its settings and listeners are applied again
			// on each call.
			if(null == mWebView) {
				mWebView = new WebView(mAppInfo.getActivity());				
			} 						
			
			mWebView.getSettings().setJavaScriptEnabled(true);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        // Scripts in the file: page may load other file: URLs, while universal access from
		        // file URLs stays off.
		        mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		    }
			
			if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
				mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
			} else {
				mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			
			mWebView.getSettings().setBuiltInZoomControls(false);			
			mWebView.setBackgroundColor(0);
			mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mWebView.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                // The mode is read at touch time. In non-clickable mode every touch is
	                // consumed, so taps never reach the page; otherwise the WebView handles them.
	                if (HOUSE_ADS_MODE_ENABLE_NON_CLICKABLE == mHouseAdsMode) {
	                	return true;
	                }
	                return false;
	            }
	        });
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					
					Log.v(TAG, "banners: HouseAdsService onBannerShown url: " + url);
					// about:blank loads come from hide or a failed attach, so they do not report a
					// ready banner.
					if (0!= url.compareTo("about:blank")){
						mDelegate.onBannerReady(HouseAdsService.this);
					}						
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					
					Log.v(TAG, "banners: HouseAdsService onBannerShown");
					mDelegate.onBannerFailed(HouseAdsService.this);
				}
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView webView, String url) {
					
					Uri uri = Uri.parse(url);
					
					if(0 == uri.getScheme().compareTo("privotec")) {
						
						Map<String, String> params = new HashMap<String, String>();
						String[] urlParts = url.split("\\?");
						if (1 < urlParts.length) {
							String query = urlParts[1];
					        for (String param : query.split("&")) {
					        	String[] pair = param.split("=");
					        	try {
									String key = URLDecoder.decode(pair[0], "UTF-8");
									String value = "";
									if (1 < pair.length) {
										value = URLDecoder.decode(pair[1], "UTF-8");
									}
									params.put(key, value);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}								
					        }
						}
						
				        String appId = params.get("id");
				        String link = params.get("link");
				        String view = params.get("view");
				        
				        // A non-empty view parameter is only logged as an impression. Without it
				        // the link is a click: it is logged and the app is opened through
				        // AppLauncher for mStore.
				        if ((null != view) && (!view.isEmpty())){				        
				        	logAnalytics("House ads View", appId);
				        } else {
				        	logAnalytics("House ads", appId);
					        AppLauncher launch = new AppLauncher();
							launch.OpenAppImpl(mStore, appId, link, mAppInfo.getActivity());
				        }
						
						// Returning true keeps the WebView from navigating to the custom URL. Any
						// other scheme returns false, so the WebView loads it itself.
						return true;
					} else {
						Log.v(TAG, "banners: " + getClass().getSimpleName() + ".loadAd return true");
						return false;
					}					
				}
			});
						
			String houseAdsDirPath = String.format("%s/ttpsdk/houseAds/", mAppInfo.getCacheDir());
			String newHouseAdsFilePath = houseAdsDirPath + "houseAds_new.json";
			String housAdsFilePath = houseAdsDirPath + "houseAds.json";
			
			// A pending houseAds_new.json replaces houseAds.json before the URL is built, so the
			// next show uses the newest data.
			if (mFileUtils.isFileExist(newHouseAdsFilePath)){
				mFileUtils.removeFile(housAdsFilePath);
				mFileUtils.rename(newHouseAdsFilePath, housAdsFilePath);
			}
			
			mHouseAdsLocalPath = String.format("file://%sindex.html?height=%d&width=%d", 
						houseAdsDirPath, getHeight(), getWidth());			
			res = true;
		}
		
		return res;
	}
	
	@Override
	public boolean show() {		
		boolean res = true;
		
		// A banner already shown returns true without being attached again.
		if(mShown) {
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".show already shown");
		} else if(HOUSE_ADS_MODE_DISABLE == mHouseAdsMode) {
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".show return false (disable)");
			res = false;
		} else if(null == mWebView) {
			// No WebView exists yet. Any earlier timer is cancelled so only one retry is pending,
			// then show runs again on the UI thread after 500 ms. Meanwhile this call returns
			// true.
			if(null != mTimer) {
				mTimer.cancel();
			}
			Log.v(TAG, "banners: " + getClass().getSimpleName() + "show reschedule 500 mili");
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {						
					mAppInfo.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {							
							show();
						}
					});
				}
			}, 500);
		} else {
			
			// On the main thread the attach happens at once. From another thread it is posted, so
			// the mShown read below may still hold its old value.
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				showOnUiThread();
			} else {
				mAppInfo.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						showOnUiThread();
					}
				});
			}
			
			res = mShown;
		}
		
		return res;
	}
	
	private void showOnUiThread() {
		// The attach result picks the page: on success the ad URL, on failure about:blank, which
		// onPageFinished ignores.
		mShown = adAdViewToLayout(mWebView, getWidth(), getHeight());
		
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".show return: " + mShown);
		
		if(mShown) {
			mWebView.loadUrl(mHouseAdsLocalPath);
		} else {
			mWebView.loadUrl("about:blank");
		}
	}
	
	@Override
	public void requestNewAd() {
	
	}

	/**
	 * Nothing is logged while paused. The event name is fixed; type becomes the JSON key and the
	 * app id its value.
	 */
	private void logAnalytics(String type, String id) {
		if (!mInBackground){
			try {
				JSONObject adObj = new JSONObject();
				adObj.put(type, id);
				if (null != ServiceManager.instance().getAnalytics()) {
					ServiceManager.instance().getAnalytics().logEvent(3, "House ads View", adObj, false);	
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	}
	
	@Override
	public void hide() {
		
		// Cancelling the timer stops a pending show retry from attaching the banner after it was
		// hidden.
		if(null != mTimer) {
			mTimer.cancel();
		}		
		
		mAppInfo.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {					
				hideOnUiThread();
			}
		});		
	}
	
	private void hideOnUiThread() {
		
		Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide");
		// The WebView is kept for reuse by loadAd. Only its cache, history and layout place are
		// cleared, and the blocking view is removed only if the container holds it. mShown is
		// reset even when no WebView exists.
		if(null != mWebView) {
			Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide mWebView != null");
			mWebView.clearCache(true);
			mWebView.clearHistory();
			if(null != mAdContainerLayout) {
				mAdContainerLayout.removeView(mWebView);
				if(mBlockingView.getParent() == mAdContainerLayout) {
					Log.v(TAG, "banners: " + getClass().getSimpleName() + ".hide remove mBlockingView from layout");
					mAdContainerLayout.removeView(mBlockingView);
				}
			}
			mWebView.loadUrl("about:blank");
		}			
		mShown = false;
	}
	
	/**
	 * Called by the host when it pauses; onResume clears the flag again.
	 */
	public void onPaused() {
		mInBackground = true;
	}

	public void onResume() {		
		mInBackground = false;
	}
}
