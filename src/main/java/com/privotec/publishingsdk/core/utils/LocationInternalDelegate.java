package com.privotec.publishingsdk.core.utils;

import com.privotec.publishingsdk.core.PublishingSDKErrors;

/**
 * What a popup source tells its owner about a location: loaded, failed, shown, failed to show,
 * closed and clicked. caller is the object reporting it.
 */
public interface LocationInternalDelegate {
	void onLocationLoaded(String location, Object caller);

	void onLocationFailed(String location, PublishingSDKErrors error, Object caller);

	void onShown(String location, Object caller);

	void onShowFailed(String location, Object caller);

	void onClosed(String location, Object caller);

	void onClicked(String location, Object caller);
}
