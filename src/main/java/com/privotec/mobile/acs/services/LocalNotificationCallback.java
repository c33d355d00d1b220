package com.privotec.mobile.acs.services;

/**
 * Bridge to the native game: a local notification was tapped or fired.
 */
public class LocalNotificationCallback {

	/**
	 * @param appState 1 the notification launched the app, 2 it arrived while the app ran, 3 it
	 *            fired while the app was in the foreground
	 */
	public native void notificationTapped(String id, String message, String extraParams, int appState);
}
