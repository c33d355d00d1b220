package com.privotec.mobile.acs.services;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implemented by the engine's renderer. The renderer is also the monitor that is notified once
 * its GL context exists.
 */
public interface TakeScreenShotInterface {

	/**
	 * @return the renderer's GL, or null while no surface has been created
	 */
	GL10 getGL();

	/**
	 * Captures part of the screen. Origin and size are percentages of the view.
	 *
	 * @param delegate gets the capture, or null when there is none
	 */
	void takeScreenShot(float x, float y, float width, float height, ScreenshotDelegate delegate);

	interface ScreenshotDelegate {
		/**
		 * Receivers must handle null, which takeScreenShot passes when there is no capture.
		 */
		void onCapturedScreenShot(Bitmap screenshot);
	}
}
