package com.privotec.publishingsdk.services;

import android.view.View;

/**
 * A banner ad network: built with (Activity, ad key, orientation), it makes its banner view at the
 * size the screen takes and requests ads into it.
 */
public interface AdsProviders {
	void setAdKey(String adKey);

	/**
	 * Call before requestAd; the delegate given here hears that request's outcome.
	 */
	View createAdView(AdsProvidersDelegate delegate);

	void requestAd();

	int getWidth();

	int getHeight();
}
