package com.privotec.publishingsdk.core.utils;

import com.privotec.publishingsdk.core.PublishingSDKErrors;

/**
 * Hears what an ad location's provider did: loaded or failed to load, shown or failed to show,
 * clicked and closed. The caller is the reporting provider (null where the provider passes none).
 */
public interface LocationInternalDelegate {
	void onLocationLoaded(String location, Object caller);

	/**
	 * Only a load failure carries an error. A failure to show does not.
	 */
	void onLocationFailed(String location, PublishingSDKErrors error, Object caller);

	void onShown(String location, Object caller);

	void onShowFailed(String location, Object caller);

	void onClosed(String location, Object caller);

	void onClicked(String location, Object caller);
}
