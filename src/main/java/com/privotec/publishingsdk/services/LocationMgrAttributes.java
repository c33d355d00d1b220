package com.privotec.publishingsdk.services;

/**
 * Bit flags describing a location's source, as returned by LocationMgr.isLocationReady and show.
 */
public final class LocationMgrAttributes {
	public static final long LOCATION_MGR_ATTR_NO_SOURCE = 0;
	public static final long LOCATION_MGR_ATTR_SOURCE_EXIST = 1;
	/**
	 * Flags combine by OR: SOURCE_EXIST | PLAYING_MUSIC is 3.
	 */
	public static final long LOCATION_MGR_ATTR_PLAYING_MUSIC = 2;

	private LocationMgrAttributes() {
	}
}
