package com.privotec.publishingsdk.services;

/**
 * The app plays sounds for the PSDK web views and hears when their start animation ends.
 */
public interface WebViewDelegate {
	/**
	 * The page names the sound; the app decides how to play it.
	 */
	void onPlaySound(String soundFileName);

	void onStartAnimationEnded();
}
