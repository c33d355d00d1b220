package com.privotec.publishingsdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The advertising id of this install. No advertising-id provider is available to the app, so the
 * id is one kept locally: made once, stored in the app's preferences and answered at once on every
 * request (the update delegate is then not needed and is not called).
 */
public class AdvertisingIdClient {
	private static final String PREFS_NAME = "psdkAdvertisingId";
	private static final String PREFS_KEY_ID = "advertisingId";

	/**
	 * Cached for the process once read or made, so the preferences are read only on the first
	 * call. The synchronized method keeps two first calls from making two different ids.
	 */
	private static AdInfo sAdInfo;

	public interface AdvertisingIdUpdateDelegate {
		void updateAdvertisingId(AdInfo adInfo);
	}

	public static class AdInfo {
		private final String mId;
		private final boolean mLimitAdTrackingEnabled;

		AdInfo(String id, boolean limitAdTrackingEnabled) {
			mId = id;
			mLimitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return mId;
		}

		public boolean isLimitAdTrackingEnabled() {
			return mLimitAdTrackingEnabled;
		}
	}

	/**
	 * Answers the id at once. The delegate is kept in the signature for callers that also accept a
	 * later answer.
	 */
	public static synchronized AdInfo getAdvertisingIdInfo(Context context, AdvertisingIdUpdateDelegate delegate) {
		if (sAdInfo == null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String id = prefs.getString(PREFS_KEY_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// apply() writes in the background. The id is answered from memory either way.
				prefs.edit().putString(PREFS_KEY_ID, id).apply();
			}
			// Limit-ad-tracking is always false for the locally kept id.
			sAdInfo = new AdInfo(id, false);
		}
		return sAdInfo;
	}
}
