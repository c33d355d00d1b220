package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Runtime permission checks and requests. Results come back to the activity's
 * onRequestPermissionsResult with the request code.
 */
public class PermissionsManager {

	private static PermissionsManager sInstance;

	/**
	 * The instance is created lazily under the class lock, so concurrent first calls share one
	 * instance.
	 */
	public static synchronized PermissionsManager getInstance() {
		if (sInstance == null) {
			sInstance = new PermissionsManager();
		}
		return sInstance;
	}

	/**
	 * @return true when there is at least one result and every one is a grant
	 */
	public boolean hasGranted(int[] grantResults) {
		// An empty result array, which Android gives when a request is cancelled, counts as
		// denied.
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public boolean hasSelfPermission(Context context, String permission, Activity activity) {
		// The context wins, and the activity is used only when the context is null. With both null
		// the call throws a NullPointerException.
		Context checker = context != null ? context : activity;
		return checker.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Before Android 6 permissions are granted at install, so there is nothing to ask.
	 */
	public void requestAllPermissions(Activity activity, String[] permissions, int requestCode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Activity.requestPermissions exists only from API 23.
			activity.requestPermissions(permissions, requestCode);
		}
	}

	public String[] asArray(String... permissions) {
		return permissions;
	}
}
