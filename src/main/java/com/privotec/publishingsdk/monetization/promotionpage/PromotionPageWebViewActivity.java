/*
 * Hosts a promotion page in a WebView filling an activity of its own, and reports to the rest of
 * the SDK only through broadcasts restricted to the app's package and tagged with this process's
 * id. Links with the privotec scheme carry a URL-encoded JSON response. That response is
 * broadcast, and the activity finishes when any of its actions is a click, iap or close. Every
 * other URL loads normally in the view.
 */
package com.privotec.publishingsdk.monetization.promotionpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion page in its own activity (PromotionPageWebView's openOnNewActivity). It tells the
 * PromotionPageWebView receiver by broadcast: PROMOTION_PAGE_SHOW when shown, then each
 * privotec: URL's "response" under PROMOTION_PAGE_RESPONSE, and a response-less broadcast (close)
 * when it goes back. A response with a click, iap or close action ends the page, as it does in
 * the game's layer.
 */
public class PromotionPageWebViewActivity extends Activity {
	public static final String EXTRA_URL = "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.url";
	public static final String ACTION_PROMOTION_PAGE_SHOW = "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.PROMOTION_PAGE_SHOW";
	public static final String ACTION_PROMOTION_PAGE_RESPONSE = "com.privotec.publishingsdk.monetization.promotionpage.PromotionPageWebViewActivity.PROMOTION_PAGE_RESPONSE";

	private WebView mWebView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// The page loads fresh each time, and as a file URL its scripts may read other files and
		// make cross-origin requests.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!"privotec".equals(Uri.parse(url).getScheme())) {
					// Returning false lets the WebView load any non-privotec URL itself.
					return false;
				}
				String response = responseOf(url);
				// A privotec URL with no response parameter is consumed with no broadcast and
				// leaves the page open.
				if (response != null) {
					send(new Intent(ACTION_PROMOTION_PAGE_RESPONSE).putExtra("response", response));
					if (endsPage(response)) {
						finish();
					}
				}
				return true;
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on each resume, so coming back to this activity announces the page as shown again.
		send(new Intent(ACTION_PROMOTION_PAGE_SHOW));
	}

	@Override
	public void onBackPressed() {
		// Back sends a response broadcast with no response extra, and then the activity closes.
		send(new Intent(ACTION_PROMOTION_PAGE_RESPONSE));
		finish();
	}

	private static String responseOf(String url) {
		String[] parts = url.split("\\?", 2);
		if (parts.length > 1) {
			for (String part : parts[1].split("&")) {
				String[] keyValue = part.split("=", 2);
				try {
					if (keyValue.length > 1 && URLDecoder.decode(keyValue[0], "UTF-8").equals("response")) {
						return URLDecoder.decode(keyValue[1], "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}
		}
		return null;
	}

	private static boolean endsPage(String response) {
		try {
			// Malformed JSON, or a response without an actions array, never ends the page.
			JSONArray actions = new JSONObject(response).optJSONArray("actions");
			for (int i = 0; actions != null && i < actions.length(); i++) {
				String type = actions.getJSONObject(i).optString("type");
				if (type.equals("click") || type.equals("iap") || type.equals("close")) {
					return true;
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

	private void send(Intent intent) {
		// Every broadcast carries this process's id as a string and is delivered only within the
		// app's own package.
		intent.putExtra("processId", Integer.toString(android.os.Process.myPid()));
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
}
