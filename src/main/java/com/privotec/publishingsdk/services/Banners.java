/*
 * Controls the banner ad: shows and hides it, and reports its state, height and placement.
 */
package com.privotec.publishingsdk.services;

/**
 * The banners service.
 */
public interface Banners {
	boolean show();

	void hide();

	boolean isShown();

	boolean isActive();

	float getAdHeight();

	boolean isAlignedToTop();

	boolean isBlockingViewNeeded();

	boolean shouldScaleScene();
}
