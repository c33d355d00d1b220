package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.inject.Singleton;

/**
 * Holds the activity and the layout a YouTube player would be shown in. No player is opened in
 * this build, so there is never a video to reload.
 */
@Singleton
public class YouTubeServiceBridge {

	/**
	 * Replaced by each setter call; this singleton holds the activity for as long as it lives.
	 */
	private Activity mActivity;
	private RelativeLayout mRelativeLayout;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setRelativeLayout(RelativeLayout relativeLayout) {
		mRelativeLayout = relativeLayout;
	}

	/**
	 * Called on resume to reload the video that was showing; nothing shows one here.
	 */
	public void reloadYouTubeUrl() {
	}
}
