package com.privotec.mobile.acs.services;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;

/**
 * The application context and its folders.
 */
@Singleton
public class ApplicationService {

	private final Context mContext;

	@Inject
	public ApplicationService(Context context) {
		// Services without an activity fall back to this context.
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * @return the app's folder on external storage, or null when the storage is not available
	 */
	public File getExternalFilesDir() {
		return mContext.getExternalFilesDir(null);
	}
}
