package com.privotec.publishingsdk.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

/**
 * What the PSDK knows about the app it runs in: its activity, bundle id, version and the cache
 * folder under which the PSDK keeps its files ("<cacheDir>/ttpsdk/...").
 */
public class PublishingSDKAppInfo {
	private static final String TAG = PublishingSDKAppInfo.class.getSimpleName();

	private final Activity mActivity;

	public PublishingSDKAppInfo(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/** The bundle id: the app's package name. */
	public String getAppId() {
		return mActivity.getPackageName();
	}

	/** The app's version name, or null when the package manager does not know it. */
	public String getAppVer() {
		try {
			// Flags 0: the basic package info, which carries versionName, is all that is needed.
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "app version not found: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The app's external cache folder (where the install-referrer receiver and the analytics
	 * storage write too), or the internal one when there is no external storage.
	 */
	public String getCacheDir() {
		File dir = mActivity.getExternalCacheDir();
		// getExternalCacheDir returns null when no external storage is mounted; with this fallback
		// a path is always returned.
		if (dir == null) {
			dir = mActivity.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
