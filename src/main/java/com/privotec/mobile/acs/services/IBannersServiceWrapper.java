package com.privotec.mobile.acs.services;

/**
 * The banner ads as the app services see them.
 */
public interface IBannersServiceWrapper {

	boolean show();

	void hide();
}
