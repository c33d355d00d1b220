package com.privotec.publishingsdk.monetization.appshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privotec.publishingsdk.core.ServiceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebViewActivity extends Activity {
	
	private static final String TAG = WebViewActivity.class.getSimpleName();
	
	public final static String EXTRA_URL = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.url";
	public final static String EXTRA_APP_LINK = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.applink";
	public final static String EXTRA_APP_SHELF_DIR = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.appShelfDir";
    public final static String EXTRA_APP_SHELF_DELEGATE = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.appShelfDelegate";
    public final static String EXTRA_CLOSE = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.close";


	public static final int APPSHELF_ACTIVITY_INTENT_REQUESTCODE = 100;
	public static final int APPSHELF_RESULT_CLOSE_BY_BACK_BUTTON = 1;
	public static final int APPSHELF_RESULT_CLOSE_BY_CLOSE_BUTTON = 2;

	public static final String ACTION_APPSHELF_LINK = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_LINK";
	public static final String ACTION_APPSHELF_SHOW = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_SHOW";
    public static final String ACTION_APPSHELF_PLAY_SOUND = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_PLAY_SOUND";
    public static final String ACTION_APPSHELF_START_ANIMATION_ENDED = "com.privotec.publishingsdk.monetization.appshelf.WebViewActivity.APPSHELF_START_ANIMATION_ENDED";

    /**
     * Set once a delayed finish is scheduled; from then on every navigation the page attempts is
     * swallowed.
     */
    private boolean mDone=false;
    private WebView mWebView = null;
	/**
	 * True after the page itself sent a close broadcast, so onStop does not send a second, default
	 * close; onResume clears it.
	 */
	private boolean mCloseSent = false;
	/**
	 * Guards the one-time WebView setup and page load done on the first focus change.
	 */
	private boolean mLoaded=false;


	/**
	 * Static, so one player is shared by all instances; a new sound releases the previous player
	 * before creating its own.
	 */
	private static MediaPlayer mMediaPlayer;
	private static String mAppshelfDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The action given to the constructor is replaced by setAction on the next line.
		Intent intent = new Intent("AppShelfLinkIntent");

        intent.setAction(ACTION_APPSHELF_SHOW);
		intent.putExtra("appShelf","shown");

		// Reset so a close can be broadcast again if the activity stops after being shown anew.
		mCloseSent = false;

		sendBroadcastToService(intent);
	}

	@Override
	protected void onStop() {		
		super.onStop();

		// Stopping counts as a close-button close: unless the page already sent its own close, a
		// close broadcast with close=yes and scroll=no is sent.
		forceAppshelfClose(APPSHELF_RESULT_CLOSE_BY_CLOSE_BUTTON);		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// A relaunch carrying EXTRA_CLOSE=true finishes this activity after 200 ms; finish is
		// called directly, so the static player is not released on this path.
		boolean close = intent.getBooleanExtra(EXTRA_CLOSE, false);
		if (close) {
			stopWebView();
		}
	}
	
	public void stopWebView() {
		
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
		  }
	  }, 200);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Both branches apply the same immersive flags, so on API 19 and up the bars are hidden
		// and the layout extends beneath them.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
			View decorView = getWindow().getDecorView();
			
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
			        						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
								            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
								            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		else if (Build.VERSION.SDK_INT >= 23) {
			View decorView = getWindow().getDecorView();
			
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
								            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
								            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
								            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
								            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onWindowFocusChanged(boolean hasFocus) {
				
		// Flags are reapplied each time the window regains focus, repeating what onStart set.
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
				View decorView = getWindow().getDecorView();
				
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				        						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
									            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
									            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
									            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
									            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			else if (Build.VERSION.SDK_INT >= 23) {
				View decorView = getWindow().getDecorView();
				
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
									            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
									            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
									            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
									            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
									            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}

		// The page is loaded on the first focus change rather than in onCreate, and only once.
		if (!mLoaded) {
			mLoaded = true;
			{			
				WebView webView = mWebView;
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getSettings().setJavaScriptEnabled(true);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					webView.getSettings().setAllowFileAccessFromFileURLs(false);
					webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
				}				
				
				// getExtras() must be non-null and hold EXTRA_URL, since the url goes straight to
				// loadUrl.
				String url = getIntent().getExtras().getString(EXTRA_URL);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView webview, String url) {
						// After a close is scheduled, returning true stops the WebView from
						// loading any further URL.
						if (mDone) {
							return true;
						}

						boolean finish = printUrl(url);
						return finish;
					}

					private boolean printUrl(String url) {
						boolean finish = false;
						
						int lastSlash = url.lastIndexOf("/");
						if (lastSlash >= "file://".length()) {
							mAppshelfDir = url.substring("file://".length(), lastSlash);
						}

						Uri uri = Uri.parse(url);
						// handle privotec:// commands sent by the page
						if(uri.getScheme().compareTo("privotec") == 0){
							Map<String,String> params = new HashMap<String, String>();
							String[] url_part = url.split("\\?");
							if (url_part.length > 1) {
								String[] url_splited = url_part[1].split("&");
								for (String param : url_splited) {
									String[] name_value = param.split("=");
									try {
										String name = URLDecoder.decode(name_value[0], "UTF-8");
										String value = "";
										if (name_value.length>1) {
											value = URLDecoder.decode(name_value[1], "UTF-8");
										}
										
										params.put(name, value);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}


							// Commands are matched by URL prefix in this order.
							if (url.startsWith("privotec://appshelf")) {
								closeByHtml(params);
							} else if (url.startsWith("privotec://playSound")) {
								playSound(params);
							} else if (url.startsWith("privotec://startAnimationEnded")) {
								startAnimationEndedEvent();
							} else if (url.startsWith("privotec://analytics")) {
								String eventName = params.get("event_name");
								if (eventName != null && eventName.length () != 0) {
									// event_name becomes the event name; all remaining parameters
									// go into the event's JSON payload.
									params.remove("event_name");
                                    if (ServiceManager.instance().getAnalytics() !=null ) {
                                        ServiceManager.instance().getAnalytics().logEvent(3L, eventName, new JSONObject(params), false);
                                    }
								}
							} else {
                                Log.d(TAG, "unknown url: " + url);
                            }
							
							finish = true;
						}

						return finish;
					}

				});
				
				webView.loadUrl(url);
			}
		}		
	}

    void playSound(Map<String, String> params) {
        Bundle extras = getIntent().getExtras();
        String appShelfDir =  extras.getString(EXTRA_APP_SHELF_DIR);

        String filePath = "file://" +appShelfDir +"/" + params.get("soundFile");

        if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		mMediaPlayer = MediaPlayer.create(this, Uri.parse(filePath));
		// create returns null when the sound file cannot be loaded
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}

    }

	void startAnimationEndedEvent() {
		Intent intent = new Intent("AppShelfLinkIntent");
		intent.setAction(ACTION_APPSHELF_START_ANIMATION_ENDED);
		sendBroadcastToService(intent);
	}

	void finishActivityWithDelay(long delay) {
		// The Handler is bound to the calling thread's looper, here the UI thread, so
		// finishActivity runs there after the delay.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishActivity();
			}
		}, delay);

		mDone = true;
	}

    /**
     * Releases the shared player before finishing so sound does not outlive the shelf.
     */
    void finishActivity() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        finish();
    }

	void closeByHtml(Map<String, String>params) {
		Intent intent = new Intent("AppShelfLinkIntent");

        intent.setAction(ACTION_APPSHELF_LINK);
		// Each of these nine page parameters is copied as a string extra; a parameter the page
		// omitted is put as null.
		intent.putExtra("close", params.get("close"));
		intent.putExtra("scroll", params.get("scroll"));
		intent.putExtra("skinType", params.get("skinType"));
		intent.putExtra("id", params.get("id"));
		intent.putExtra("link", params.get("link"));
		intent.putExtra("appName", params.get("appName"));
		intent.putExtra("appNumber", params.get("appNumber"));
		intent.putExtra("totalAppsCount", params.get("totalAppsCount"));
        intent.putExtra("promoBoxType", params.get("promoBoxType"));

		sendBroadcastToService(intent);

		setResult(APPSHELF_RESULT_CLOSE_BY_CLOSE_BUTTON);
		// Marks the close as sent so the onStop that follows finish does not broadcast a default
		// close too.
		mCloseSent = true;

        finishActivityWithDelay(300);
	}

	@Override
	public void onBackPressed() {
		
		// Does not call super, so back closes only through the delayed finish below.
		forceAppshelfClose(APPSHELF_RESULT_CLOSE_BY_BACK_BUTTON);
	}

	private void forceAppshelfClose(int closeMethod) {
		
		// The back-button path sends no broadcast and sets no result; only other close methods
		// with no close sent yet do.
		if ((closeMethod != APPSHELF_RESULT_CLOSE_BY_BACK_BUTTON) && (!mCloseSent)) {
			
			
			Intent intent = new Intent("AppShelfLinkIntent");
			intent.putExtra("close", "yes");
			intent.putExtra("scroll", "no");

			setResult(closeMethod);
					
			intent.setAction(ACTION_APPSHELF_LINK);
			
			sendBroadcastToService(intent);
		}

		finishActivityWithDelay(300);
	}

	private void sendBroadcastToService(Intent intent) {

		// The receiver gets this process's pid as a decimal string, e.g. "12345".
		intent.putExtra("processId", Integer.toString(android.os.Process.myPid()));
		// Limiting the intent to this package keeps other apps from receiving these broadcasts.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
