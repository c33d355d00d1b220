/*
 * Checks whether the device's music stream is silent and asks the shared main activity to show a
 * mute alert. initMuteTest gets its context from the injected ApplicationService. displayMuteAlert
 * goes through a static wrapper to the activity stored by setMainActivity, so setMainActivity has
 * to run before any alert is requested.
 */
package com.privotec.mobile.services;

import android.content.Context;
import android.media.AudioManager;

import com.google.inject.Inject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.ApplicationService;
import com.privotec.mpandroid.MainActivity;

public class AudioManagerService {

	/**
	 * Static, so an activity set through any instance is seen by every instance of this class.
	 */
	private static MainActivity mainActivity;
	@Inject
	private ApplicationService applicationService;
	
	public void setMainActivity(MainActivity activity) {
		mainActivity = activity;
	}
	
	/**
	 * Returns true only when both the context and the AudioManager are available and the
	 * STREAM_MUSIC volume is exactly 0. A volume of 3 gives false and 0 gives true. Either lookup
	 * failing prints an error and returns false, so a missing service reads as not muted.
	 */
	public boolean initMuteTest() {
		boolean muted = false;
		
		// get the context
		Context context = applicationService.getContext();
		if (context == null) {
			System.out.println("ERROR AudioManagerService.initMuteTest: failed to get context");
		} else {
			// get the AudioManager
			AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioMgr == null) {
				System.out.println("ERROR AudioManagerService.initMuteTest: failed to get AudioManager");
			} else {
				int volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (volume == 0) {
					muted = true;
				}
			}
		}
		
		return muted;
	}
	
	/**
	 * Passes the five strings on unchanged. When the wrapper's DexBridge check fails, no alert
	 * appears and the caller gets no signal of it.
	 */
	public void displayMuteAlert(final String title, final String message, final String ok, final String help, final String dontShowAgain) {
		safedk_MainActivity_displayMuteAlert_c3874de3006cb15726cb317c5461e5e1(mainActivity, title, message, ok, help, dontShowAgain);
	}

	// Forwards the call only while the Cocos2D SDK is enabled, measuring its duration
	public static void safedk_MainActivity_displayMuteAlert_c3874de3006cb15726cb317c5461e5e1(MainActivity activity, String title,
			String message, String ok, String help, String dontShowAgain) {
		Logger.d("Cocos2D|SafeDK: Call> Lcom/privotec/mpandroid/MainActivity;->displayMuteAlert(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("org.coco2dx")) {
			return;
		}
		// The start and stop calls bracket only the activity call, so the measurement covers
		// displayMuteAlert alone.
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("org.coco2dx",
				"Lcom/privotec/mpandroid/MainActivity;->displayMuteAlert(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
		activity.displayMuteAlert(title, message, ok, help, dontShowAgain);
		instance.stopMeasure("Lcom/privotec/mpandroid/MainActivity;->displayMuteAlert(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	}
	
}
