package com.privotec.publishingsdk.services;

/**
 * A PSDK service that can be turned off for good (after a no-ads purchase).
 */
public interface InternalDisableable {
	/**
	 * There is no enable, so a disabled service stays off.
	 */
	void disable();
}
