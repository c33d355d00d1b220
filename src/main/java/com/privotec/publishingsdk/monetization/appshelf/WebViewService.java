/*
 * Shows an HTML app shelf, either as a WebView laid over the calling activity or inside a separate
 * WebViewActivity, and turns the shelf's actions into delegate callbacks, app launches and
 * analytics events. openWebViewWithUrl records the store, activity and shelf folder, then picks a
 * path. On the inline path, links in the page's own URL scheme are parsed into a parameter map and
 * handled in place. On the activity path, the same actions come back as broadcasts to onReceive.
 * Both paths end in closeByHtml, and that logs the close and can open the chosen app. The closing
 * state is kept in static fields, so it is shared by every instance.
 */
package com.privotec.publishingsdk.monetization.appshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privotec.publishingsdk.core.AppLauncher;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.WebViewDelegate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebViewService extends BroadcastReceiver {
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = WebViewService.class.getSimpleName();
    private WebView mWebView;
    /**
     * Non-null while the shelf runs in WebViewActivity. closeWebView skips the inline teardown
     * while this is set.
     */
    private static Intent mIntent;
    private ViewGroup mMainLayer;
    /**
     * Static so that a receiver instance made through the no-argument constructor still reaches
     * the delegate given to the two-argument one. closeWebViewOnUiThread clears it, so onClosed is
     * reported once per set delegate.
     */
    private static LocationInternalDelegate mDelegate;
	/**
	 * Folder of the shelf's HTML file. Sound file names sent by the page are resolved against it.
	 */
	private static String mAppshelfDir;
	private static WebViewDelegate mWebViewDelegate;
    private static Activity mActivity;
    private static String mStore;
    /**
     * Set only by closeByBackPress and read through isClosedByBackButton.
     */
    private boolean mClosedByBackButton;
    
    /**
     * Used when an instance is created with no delegates. It relies on the static fields already
     * set by the other constructor.
     */
    public WebViewService() {
    }

    public WebViewService(LocationInternalDelegate delegate, WebViewDelegate webViewDelegate) {
        mDelegate = delegate;
        mClosedByBackButton = false;
		mWebViewDelegate = webViewDelegate;
	}

    /**
     * opens the link to the Appshelf view
     * @param url of the service entry
     * @param activity the activity to be used for running
     */
    public void openWebViewWithUrl(String url, Activity activity, String store, boolean openOnNewActivity) {
        mStore = store;
    	mActivity = activity;
    	mAppshelfDir = url.substring("file://".length(), url.lastIndexOf("/"));
        if(openOnNewActivity)
        	startAppShelfOnNewActivity(url, activity);
        else
        	startAppShelf(url, activity);
    	
    	// Starts the usage event with the last argument true. closeByHtml and closeByBackPress end
    	// it through endLogEvent under the same name.
    	if (ServiceManager.instance().getAnalytics() != null) {
        	ServiceManager.instance().getAnalytics().logEvent(3L, "Application Shelf Usage / Duration", null, true);
        }
    }

	private void startAppShelfOnNewActivity(String url, Activity activity) {
		mIntent = new Intent(activity,WebViewActivity.class);
    	StringBuilder ub = formatAppShelfUrl(url, activity);
    	// The activity reads the final shelf URL, with the screen size query already added, from
    	// this extra.
    	mIntent.putExtra("com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.url", ub.toString());
    	mAppshelfDir = url.substring("file://".length(), url.lastIndexOf("/"));
    	mIntent.putExtra("com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.appShelfDir", mAppshelfDir);
    	mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	// Request code 100 identifies the shelf's result in the caller's onActivityResult.
    	activity.startActivityForResult(mIntent, 100);
	}

	private void startAppShelf(String url, final Activity activity) {
		mWebView = new WebView(activity);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the activity stays visible behind any transparent
        // parts of the page.
        mWebView.setBackgroundColor(0);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // These file-access settings exist only from API 16. They let the page, loaded from a file
        // URL, load other local files.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        	mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        	mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        // The WebView is added to the window's root decor view, so it covers the whole activity
        // content.
        mMainLayer  = (ViewGroup)activity.getWindow().getDecorView().getRootView();
        if (mMainLayer != null && mWebView != null) {
            mMainLayer.addView(mWebView);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    // URLs in the SDK's own scheme are handled here, and true is returned so the
                    // WebView does not navigate. Any other URL returns false and loads normally.
                    if (scheme.compareTo("privotec") == 0) {
                        
                        Map<String, String> params = new HashMap<String, String>();
                        // Splits the query into key=value pairs and URL-decodes each part. A pair
                        // with no "=" gets an empty value. With "a=b=c" only "b" is kept. A
                        // repeated key keeps its last value.
                        String[] parts = url.split("\\?");
                        if (parts.length > 1) {
                        	String[] par = parts[1].split("&");
                        	for (String s : par) {
                        		String[] s1 = s.split("=");
                        		try {
									String key = URLDecoder.decode(s1[0], "UTF-8");
									String value = s1.length > 1 ? URLDecoder.decode(s1[1], "UTF-8") : "";
		                        	params.put(key, value);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
                        	}
                        }

                        // The appshelf action means either close or app tap; closeByHtml tells
                        // them apart by the "close" parameter.
                        if (url.startsWith("privotec://appshelf")) {
                            closeByHtml(params);
                        } else if(url.startsWith("privotec://playSound")) {
							String soundFile = params.get("soundFile");
							if(soundFile != null && soundFile.length() != 0 && mWebViewDelegate != null) {
								// The sound path is the shelf folder plus the page's relative
								// name, for example "/sdcard/shelf" + "/" + "tap.mp3".
								mWebViewDelegate.onPlaySound(mAppshelfDir + "/" + soundFile);
							}
						}
						else if(url.startsWith("privotec://startAnimationEnded")) {
							if(mWebViewDelegate != null) {
								mWebViewDelegate.onStartAnimationEnded();
							}
						} else if (url.startsWith("privotec://analytics")) {
							String eventName = params.get("event_name");
							if (eventName != null && eventName.length() != 0) {
								// event_name becomes the event name, and every remaining parameter
								// becomes a property of the JSON sent with it.
								params.remove("event_name");
								if (ServiceManager.instance().getAnalytics() != null) {
									ServiceManager.instance().getAnalytics().logEvent(3L, eventName, new JSONObject(params), false);
								}
							}
						} else {
                            Log.d(TAG, "unknown url: " + url);
                        }
                        return true;
                    }
        
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    
                    if (mDelegate != null) {
                    	// onShown is reported after every page load that finishes in this WebView,
                    	// not just the first.
                    	mDelegate.onShown(null, this);
                    }
                }
                
                @Override
                public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl) {
                    if (mDelegate != null) {
                    	// Any load error is reported as a show failure, and nothing is retried.
                    	mDelegate.onShowFailed(null, null);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
           
            mWebView.setOnKeyListener(new View.OnKeyListener() {
        	        @Override
        	        public boolean onKey(View v, int keyCode, KeyEvent event) {
        	        	boolean result = false;
        	        	// Any back key event is consumed and closes the shelf. Returning true
        	        	// keeps the activity from handling back as well.
        	        	if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
        	        		closeByBackPress();
        	        	    result = true;
        	            }
        	            return result;
        	        }
        	    }); 
            
		    // The shelf page gets the screen size and the SDK version as query parameters.
		    StringBuilder bl = formatAppShelfUrl(url, activity);
            mWebView.loadUrl(bl.toString());
            mWebView.requestFocus();    
        }
	}

	private StringBuilder formatAppShelfUrl(String url, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics exists from API 17 and includes the system bars. Older versions fall back
		// to getMetrics.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		}
		else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
    	
    	StringBuilder sb = new StringBuilder(url);
    	sb
    	.append("?width=")
    	.append((int)(dm.widthPixels / dm.density))
    	.append("&height=")
    	.append((int)(dm.heightPixels / dm.density))
    	.append("&")
    	.append("psdk_version")
    	.append("=")
    	.append("4.3.2.2");
		return sb;
	}

    private void closeByHtml(Map<String, String> params) {
        String close = params.get("close");
        // No "close" parameter means the user tapped an app tile, so the delegate is told of a
        // click before the shelf closes.
        if (close == null) {
        	mDelegate.onClicked(null, null);
        }
        
        // Clearing mIntent first lets closeWebView run its teardown and send the onClosed
        // callback, even when the shelf was shown in the activity.
        mIntent = null;
        closeWebView();
        String scroll = params.get("scroll");
        String skinType = params.get("skinType");
        if (close != null) {
        	if (ServiceManager.instance().getAnalytics() != null) {
            	ServiceManager.instance().getAnalytics().endLogEvent("Application Shelf Usage / Duration", null);
            }
            
            logAppShelfClose(scroll, skinType);
            
        } else {
        	String id = params.get("id");
            String link = params.get("link");
            String appName = params.get("appName");
            String appNumber = params.get("appNumber");
            String totalAppCount = params.get("totalAppsCount");
            String promoBoxType = params.get("promoBoxType");
            Log.d(TAG, "onReceive appShelf link id: " + id + ", link: " + link +
            		", appName: " + appName + ", appNumber: " + appNumber + ", scroll: " + scroll);
            
            AppLauncher appLauncher = new AppLauncher();
            // Opens the chosen app using the store recorded in openWebViewWithUrl and the id and
            // link sent by the page.
            appLauncher.OpenAppImpl(mStore, id, link, mActivity);
            if (ServiceManager.instance().getAnalytics() != null) {
            	ServiceManager.instance().getAnalytics().endLogEvent("Application Shelf Usage / Duration", null);
            }
            
            logAppOpen(appName, appNumber, totalAppCount, promoBoxType, skinType);
            logAppShelfClose(scroll, skinType);
        }
    }
    
    private void closeByBackPress() {
    	mClosedByBackButton = true;
    	if (ServiceManager.instance().getAnalytics() != null) {
        	ServiceManager.instance().getAnalytics().endLogEvent("Application Shelf Usage / Duration", null);
        }
        
        // The back key gives no scroll or skin data, so both are logged as "unknown".
        logAppShelfClose("unknown", "unknown");
        closeWebView();
    }
    
    public boolean isClosedByBackButton() {
		return mClosedByBackButton;
	}

	public void closeWebView() {
        //close web view
    	if (mIntent == null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeWebViewOnUiThread();
				}
			});
    	}
        
    }
    
    private void closeWebViewOnUiThread() {
    	if (mWebView != null) {
            // Loads a blank page and clears cache and history before removing the view, so the
            // shelf's page does not stay loaded in memory. mWebView becomes null, so a second call
            // skips this block.
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.setOnKeyListener(null);
            mWebView.setFocusable(false);
            mMainLayer.removeView(mWebView);
            mWebView = null;
        }
        // inform that the webview was closed
        if (mDelegate != null) {
            mDelegate.onClosed(null, null);
            mDelegate = null;
        }
    }
    
    /**
     * Builds the open-app event properties. A null argument leaves its key out of the JSON, so the
     * event is still logged.
     */
    private void logAppOpen(String appName, String appNumber, String totalappsCount, String promoType, String skinType) {
        try {
            JSONObject json = new JSONObject();
            json.put("App Name", appName);
            json.put("App Number", appNumber);
            json.put("Total Apps Count", totalappsCount);
            json.put("Promo Box Type", promoType);
            json.put("App Shelf Skin Type", skinType);
            if (ServiceManager.instance().getAnalytics() != null) {
            	ServiceManager.instance().getAnalytics().logEvent(3L, "Application Shelf - Open App", json, false);
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        
    }
    
    private void logAppShelfClose(String scroll, String skinType) {
        try {
            JSONObject json = new JSONObject();
            json.put("Scroll", scroll);
            json.put("App Shelf Skin Type", skinType);
            if (ServiceManager.instance().getAnalytics() != null) {
            	ServiceManager.instance().getAnalytics().logEvent(3L, "AppShelf Closed", json, false);
            }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		// processId must be present and numeric. The broadcast is acted on only when it matches
		// this process, so other processes running the SDK ignore it.
		int pid = Integer.parseInt(b.getString("processId"));
	
		if (pid == android.os.Process.myPid()) {
				
			// Each action is matched by exact string. SHOW, PLAY_SOUND and START_ANIMATION_ENDED
			// are handled directly.
			if (intent.getAction().compareTo("com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_SHOW") == 0) {
				if (mDelegate != null) {
                	mDelegate.onShown(null, null);
                }
			} else if (intent.getAction().compareTo("com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_PLAY_SOUND") == 0) {
				String soundFile = intent.getExtras().getString("soundFile");
				if (soundFile != null && soundFile.length() != 0) {
					if(mWebViewDelegate != null) {
						mWebViewDelegate.onPlaySound(mAppshelfDir + "/" + soundFile);
					}
				}
			}
			else if (intent.getAction().compareTo("com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_START_ANIMATION_ENDED") == 0) {
				if(mWebViewDelegate != null) {
					mWebViewDelegate.onStartAnimationEnded();
				}
			}
			else {
					
        		// Any other action is treated as an app-shelf link. The activity's extras are
        		// copied into the same keys the inline URL parser produces, so closeByHtml handles
        		// both paths the same way.
        		Map<String, String> params = new HashMap<String, String>();
				params.put("close", b.getString("close"));
				params.put("skinType", b.getString("skinType"));
				params.put("scroll", b.getString("scroll"));
				params.put("id", b.getString("id"));
				params.put("link", b.getString("link"));
				params.put("appName", b.getString("appName"));
				params.put("appNumber", b.getString("appNumber"));
				params.put("totalAppsCount", b.getString("totalAppsCount"));
				params.put("promoBoxType", b.getString("promoBoxType"));
				closeByHtml(params);
			}
		}
	}
}
