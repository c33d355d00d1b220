/*
 * Passes the app info to Source and keeps no state of its own; every query answers false, so a
 * location set to this source is never shown.
 */
package com.privotec.publishingsdk.monetization;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;

/**
 * The source "none": always present, never ready, shows nothing.
 */
public class None extends Source {

	public None(PublishingSDKAppInfo appInfo) {
		super(appInfo);
	}

	@Override
	public boolean show(String location) {
		return false;
	}

	@Override
	public boolean close() {
		return false;
	}

	@Override
	public boolean isLocationReady(String location) {
		return false;
	}

	@Override
	public boolean isClosedByBackButton() {
		return false;
	}
}
