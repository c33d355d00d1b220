/*
 * Answers whether the device has a connected network through the system connectivity service,
 * using the main activity as the context once it is set and the application context before that.
 */
package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * The game's remote storage; here, whether the network can be reached.
 */
@Singleton
public class S3Service {

	@Inject
	ApplicationService applicationService;

	private Activity mMainActivity;

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}

	public boolean hasNetwork() {
		Context context = mMainActivity != null ? mMainActivity : applicationService.getContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// Without a connectivity service the network counts as unreachable instead of failing.
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
