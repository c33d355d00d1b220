package com.privotec.publishingsdk.services;

import com.privotec.publishingsdk.core.PublishingSDKErrors;

/**
 * The app hears about its locations: loaded, failed, shown, closed, failed to show.
 */
public interface LocationMgrDelegate {
	/**
	 * sourceAttributes holds LocationMgrAttributes bits. onLocationFailed carries an error
	 * instead, since no source loaded.
	 */
	void onLocationLoaded(String location, long sourceAttributes);

	void onLocationFailed(String location, PublishingSDKErrors error);

	void onShown(String location, long sourceAttributes);

	void onClosed(String location, long sourceAttributes);

	void onShowFailed(String location, long sourceAttributes);
}
