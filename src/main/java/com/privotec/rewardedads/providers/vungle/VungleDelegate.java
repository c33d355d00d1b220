/*
 * Receives Vungle SDK events and turns each into a call on the framework's AdsProviderDelegate
 * under the provider name "Vungle", covering readiness, show, reward and close.
 */
package com.privotec.rewardedads.providers.vungle;

import android.util.Log;

import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;
import com.vungle.publisher.EventListener;

public class VungleDelegate extends ProvidersDelegate implements EventListener {

	private static final String TAG = VungleDelegate.class.getSimpleName();

	public VungleDelegate(AdsProviderDelegate delegate) {
		// Java assertions only run when enabled, so otherwise a null delegate fails at
		// registerProvider with a NullPointerException.
		assert delegate != null;
		mDelegate = delegate;
		mEnabled = true;
		mDelegate.registerProvider("Vungle");
		mDelegate.adIsNotReady("Vungle");
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
		Log.d(TAG, "Ad should " + (wasSuccessfulView ? "" : "not ") +"reward");
		// The reward decision is reported before adDidClose, so the framework knows the outcome
		// when it handles the close.
		if (wasSuccessfulView) {
			mDelegate.adShouldReward("Vungle");
		} else {
			mDelegate.adShouldNotReward("Vungle");
		}
		mDelegate.adDidClose("Vungle");
		Log.d(TAG, "Ad closed.");
	}

	@Override
	public void onAdPlayableChanged(boolean playable) {
		// Playability changes are dropped while mEnabled is false.
		if (mEnabled) {
			if (playable) {
				mDelegate.adIsReady("Vungle");
				Log.d(TAG, "Ad is ready.");
			} else {
				mDelegate.adIsNotReady("Vungle");
				Log.d(TAG, "Ad is not ready.");
			}
		}
	}

	@Override
	public void onAdStart() {
		mDelegate.adWillShow("Vungle");
		Log.d(TAG, "Ad will show.");
	}

	@Override
	public void onAdUnavailable(String reason) {
		// The reason text is ignored; any unavailability just marks the provider not ready.
		mDelegate.adIsNotReady("Vungle");
		Log.d(TAG, "Ad is not ready.");
	}

	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		// unused
	}


}
