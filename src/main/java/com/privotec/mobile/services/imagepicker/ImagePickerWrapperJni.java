package com.privotec.mobile.services.imagepicker;

/**
 * Bridge to the native game for the image picker's result.
 */
public class ImagePickerWrapperJni {

	/**
	 * @param pixels the picture's ARGB pixels, row by row
	 * @param width the picture's width
	 * @param height the picture's height
	 * @param scale the overlay's scale
	 * @param dx the overlay's horizontal offset, in design units
	 * @param dy the overlay's vertical offset, in design units, positive upwards
	 * @param angle the overlay's rotation
	 */
	public native void notifySuccessfulPick(int[] pixels, int width, int height, float scale, float dx, float dy,
			float angle, boolean flag);

	/**
	 * Implemented in the native game library, which must be loaded before the picker reports a
	 * result.
	 */
	public native void notifyPickingCancelled();
}
