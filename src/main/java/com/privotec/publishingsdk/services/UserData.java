package com.privotec.publishingsdk.services;

/**
 * The PSDK's user data.
 */
public interface UserData {
	/**
	 * May be null when no id is available, as UserDataImpl shows.
	 */
	String getUserId();
}
