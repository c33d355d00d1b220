package com.privotec.publishingsdk.services;

/**
 * Hears how a banner provider's request went, and taps on its banner.
 */
public interface AdsProvidersDelegate {
	void requestCompleted();

	void requestFailed();

	/**
	 * A tap on a shown banner, separate from request outcomes.
	 */
	void bannerTapped();
}
