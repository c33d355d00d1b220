package com.privotec.publishingsdk.services;

import android.content.Intent;

/**
 * The social game (sign-in) service.
 */
public interface SocialGameService {
	void connect();

	/**
	 * The hosting activity's onActivityResult arguments are passed through as received.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
