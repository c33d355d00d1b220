package com.privotec.mobile.acs.services;

import android.app.Activity;

import com.google.inject.Singleton;

/**
 * Holds the main activity for the native game's calls.
 */
@Singleton
public class KeyValueStorage {

	private Activity mMainActivity;

	public void setMainActivity(Activity activity) {
		// A later call replaces the activity held before.
		mMainActivity = activity;
	}
}
