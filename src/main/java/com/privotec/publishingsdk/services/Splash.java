package com.privotec.publishingsdk.services;

/**
 * The splash screen: it stays until the app says it is ready.
 */
public interface Splash {
	/**
	 * Until this is called, the splash stays over the app's view.
	 */
	void appIsReady();
}
