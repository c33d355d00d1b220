package com.privotec.mobile.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.privotec.mobile.acs.services.RepositoryService;
import com.privotec.mobile.acs.services.UtilsService;
import com.privotec.mobile.acs.services.WebViewService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.di.DIModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Shows the page WebViewService asks for in a rectangle over the game, with a close button.
 * The rectangle and the button position come in cocos units, measured from the top left, and
 * are scaled to the screen. It finishes on the close button, on back, or on a new intent with
 * "finish" set (WebViewService.closeWebView); the caller then gets the result of request code 1.
 */
public class WebViewActivity extends Activity {

	@Inject
	private RepositoryService mRepositoryService;
	@Inject
	private UtilsService mUtilsService;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Each activity gets a child injector. The same application context reuses the root
			// and its singletons.
			Injector injector = DI.createInjector(new DIModule(getApplicationContext()));
			injector.injectMembers(this);
		} catch (Exception e) {
			// A failed injection is only logged, and only when cocos logging is on.
			if (Cocos2dxActivity.LOG_ENABLE)
				System.out.println("WebViewActivity - Injector failed.");
		}

		Intent intent = getIntent();
		// Opened only to be closed: nothing to show.
		if (intent.getBooleanExtra("finish", false)) {
			finish();
			return;
		}

		// Per-axis multiplier from cocos units to screen pixels. For example, a factor of 1.5
		// turns a width of 400 into 600 pixels.
		PointF factor = mUtilsService.getFactorFromCocosToAndroid(this);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		// A missing extra counts as 0, which gives a zero-size view. The cast truncates, so 10.7
		// pixels becomes 10.
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				(int)(intent.getFloatExtra(WebViewService.EXTRA_WIDTH, 0) * factor.x),
				(int)(intent.getFloatExtra(WebViewService.EXTRA_HEIGHT, 0) * factor.y));
		webViewParams.leftMargin = (int)(intent.getFloatExtra(WebViewService.EXTRA_X, 0) * factor.x);
		webViewParams.topMargin = (int)(intent.getFloatExtra(WebViewService.EXTRA_Y, 0) * factor.y);
		layout.addView(mWebView, webViewParams);

		// Added after the web view so that the button draws over it.
		addCloseButton(layout, intent, factor);

		setContentView(layout);
		mUtilsService.hideSystemUI(getWindow());

		String url = intent.getStringExtra(WebViewService.EXTRA_URL);
		// Without a URL the view stays blank.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	/**
	 * The button takes the size of its image. Without an image file it keeps the default size;
	 * without a sound file it closes silently.
	 */
	private void addCloseButton(RelativeLayout layout, Intent intent, PointF factor) {
		final String soundFile = intent.getStringExtra(WebViewService.EXTRA_CLOSE_BTN_SOUND_FILE);
		String imageFile = intent.getStringExtra(WebViewService.EXTRA_CLOSE_BTN_FILENAME);

		ImageButton closeButton = new ImageButton(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeParams.leftMargin = (int)(intent.getFloatExtra(WebViewService.EXTRA_CLOSE_BTN_X, 0) * factor.x);
		closeParams.topMargin = (int)(intent.getFloatExtra(WebViewService.EXTRA_CLOSE_BTN_Y, 0) * factor.y);

		// A null path keeps the button's default background and size.
		String imagePath = mRepositoryService.resolveFilename(imageFile);
		if (imagePath != null) {
			BitmapDrawable image = new BitmapDrawable(getResources(), imagePath);
			closeButton.setBackgroundDrawable(image);
			// The bitmap is null when the file could not be decoded; the size then stays
			// WRAP_CONTENT.
			if (image.getBitmap() != null) {
				// Image pixels are scaled like cocos units: a 64x64 image with factor 1.5 becomes
				// 96x96.
				closeParams.width = (int)(image.getBitmap().getWidth() * factor.x);
				closeParams.height = (int)(image.getBitmap().getHeight() * factor.y);
			}
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sound is resolved at click time. The activity closes even when no sound
				// plays.
				String soundPath = mRepositoryService.resolveFilename(soundFile);
				if (soundPath != null) {
					Cocos2dxHelper.playEffectWithPitch(soundPath, 1.0f, 0.0f, 1.0f, 1);
				}
				finish();
			}
		});

		layout.addView(closeButton, closeParams);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without the extra is ignored, and the page stays as it is.
		if (intent.getBooleanExtra("finish", false)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Destroyed together with the activity so the page's resources are freed.
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
