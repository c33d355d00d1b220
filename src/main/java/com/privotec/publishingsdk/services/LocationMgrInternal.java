package com.privotec.publishingsdk.services;

/**
 * The location manager as the PSDK itself sees it.
 */
public interface LocationMgrInternal extends LocationMgr {
	/**
	 * Answers as isLocationReady would, without waiting for onPsdkReady.
	 */
	long isLocationReadyIgnorePsdkReadyness(String location);

	void onPsdkReady();

	void onPsdkNotReady();
}
