package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game for the PSDK location manager and configuration callbacks.
 */
public class LocationMgrDelegateWrapperJni {

	public native void onConfigurationLoaded();

	/**
	 * The long parameters are part of the native signature, so changing their type breaks the
	 * binding.
	 */
	public native void onLocationLoaded(String location, long sourceAttributes);

	public native void onLocationFailed(String location, String error);

	public native void onLocationShown(String location, long sourceAttributes);

	public native void onLocationClosed(String location, long sourceAttributes);

	public native void onLocationShowFailed(String location, long sourceAttributes);
}
