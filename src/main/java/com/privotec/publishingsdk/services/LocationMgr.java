package com.privotec.publishingsdk.services;

/**
 * The location manager as the app sees it: named locations (popups, app shelf) that can be
 * queried and shown.
 */
public interface LocationMgr {
	/** Returns the source attributes of a ready location, 0 when it is not ready. */
	long isLocationReady(String location);

	boolean isLocationConfigured(String location);

	/**
	 * Returns LocationMgrAttributes bits, for example 3 for a source that exists and plays music.
	 */
	long show(String location);

	void reportLocation(String location);

	void enable(boolean enabled);

	void levelOfFirstPopupStatus(boolean enabled);

	boolean isClosedByBackButton();

	boolean isViewVisible();
}
