/*
 * Opens the web view activity with a URL, a frame and close-button settings packed into intent
 * extras, and can ask it to finish. mIntent acts as the open flag: openWebViewWithUrl sets it,
 * onWebViewClosed clears it, and closeWebView does nothing while it is null.
 */
package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Singleton;

@Singleton
public class WebViewService
{
	private Activity mMainActivity;
	private Intent mIntent = null;
	/**
	 * Static, so a class set through any instance is shared by all.
	 */
	private static Class<?> mWebViewActivityClass;
	
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_X = "x";
	public static final String EXTRA_Y = "y";
	public static final String EXTRA_WIDTH = "width";
	public static final String EXTRA_HEIGHT = "height";
	public static final String EXTRA_CLOSE_BTN_X = "closeBtnX";
	public static final String EXTRA_CLOSE_BTN_Y = "closeBtnY";
	public static final String EXTRA_CLOSE_BTN_FILENAME = "closeBtnFilename";
	public static final String EXTRA_CLOSE_BTN_SOUND_FILE = "closeBtnSoundFile";
	
	/**
	 * Set the Activity class of the web view.
	 * @param webViewActivityClass - activity class started to show the web view
	 */
	public void setWebViewActivityClass(Class<?> webViewActivityClass) 
	{
		WebViewService.mWebViewActivityClass = webViewActivityClass;
	}
	
	public void setMainActivity(Activity anActivity)
	{
		mMainActivity = anActivity;
	}
	
	public void openWebViewWithUrl(String url,float x, float y, float width, float height, float closeBtnX, float closeBtnY, String closeBtnFilename, String closeBtnSoundFile)
	{
		mIntent = new Intent( mMainActivity, mWebViewActivityClass );
		mIntent.putExtra(EXTRA_URL, url);
		mIntent.putExtra(EXTRA_X, x);
		mIntent.putExtra(EXTRA_Y, y);
		mIntent.putExtra(EXTRA_WIDTH, width);
		mIntent.putExtra(EXTRA_HEIGHT, height);
		mIntent.putExtra(EXTRA_CLOSE_BTN_X, closeBtnX);
		mIntent.putExtra(EXTRA_CLOSE_BTN_Y, closeBtnY);
		mIntent.putExtra(EXTRA_CLOSE_BTN_FILENAME, closeBtnFilename);
		mIntent.putExtra(EXTRA_CLOSE_BTN_SOUND_FILE, closeBtnSoundFile);		
		// With SINGLE_TOP, an instance already at the top gets this intent instead of a second
		// copy starting.
		mIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		mMainActivity.startActivityForResult( mIntent, 1 );
	}
	
	public void closeWebView()
	{
		if ( mIntent != null )
		{
			// Same class and flag so the request reaches the open instance, carrying a boolean
			// "finish" extra for it to act on.
			Intent finishIntent = new Intent( mMainActivity, mWebViewActivityClass );
			finishIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
			finishIntent.putExtra("finish", true );
			mMainActivity.startActivity( finishIntent );
		}
	}
	
	public void onWebViewClosed()
	{
		mIntent = null;
	}
}
