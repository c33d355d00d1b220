package com.privotec.publishingsdk.services;

import android.content.Context;

import com.privotec.publishingsdk.core.utils.AdvertisingIdClient;

/**
 * The PSDK's user: identified by the install's advertising id, as the analytics recorder does.
 */
public class UserDataImpl implements UserData {
	private final Context mContext;

	public UserDataImpl(Context context) {
		mContext = context;
	}

	@Override
	public String getUserId() {
		// Looked up again on every call, with nothing kept; no ad info gives a null user id.
		AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext, null);
		return adInfo != null ? adInfo.getId() : null;
	}
}
