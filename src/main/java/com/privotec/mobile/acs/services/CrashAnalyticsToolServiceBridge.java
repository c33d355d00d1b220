package com.privotec.mobile.acs.services;

import android.util.Log;

import com.google.inject.Singleton;

/**
 * The app's way to the PSDK's crash tool. The crash tool is not joined on this side yet, so a
 * breadcrumb is only logged.
 */
@Singleton
public class CrashAnalyticsToolServiceBridge {

	private static final String TAG = "CrashAnalyticsTool";

	public void addBreadCrumb(String breadCrumb) {
		Log.v(TAG, breadCrumb);
	}
}
