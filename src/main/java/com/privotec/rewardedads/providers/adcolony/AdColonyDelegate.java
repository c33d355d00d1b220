/*
 * Turns AdColony reward callbacks into reward or no-reward calls on the publisher delegate, always
 * using the provider name "AdColony". The constructor stores that delegate, enables itself and
 * registers the provider name.
 */
package com.privotec.rewardedads.providers.adcolony;

import android.util.Log;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

/**
 * Gets messages from 3rd party AdColony and transfers them to SDK
 */

public class AdColonyDelegate extends ProvidersDelegate implements AdColonyRewardListener {

    private static final String TAG = AdColonyDelegate.class.getSimpleName();

    public AdColonyDelegate( AdsProviderDelegate publisherDelegate ) {
        // assert runs only when assertions are enabled; otherwise a null delegate fails at
        // registerProvider with a NullPointerException.
        assert(publisherDelegate != null);
        mDelegate = publisherDelegate;
        mEnabled = true;
        publisherDelegate.registerProvider("AdColony");
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // success() picks the branch, so every reward callback produces exactly one of the two
        // publisher calls.
        if (adColonyReward.success()) {
            mDelegate.adShouldReward("AdColony");
            Log.d(TAG, "ad should reward for zone="+adColonyReward.getZoneID());
        } else {
            mDelegate.adShouldNotReward("AdColony");
            Log.d(TAG, "ad should not reward for zone="+adColonyReward.getZoneID());
        }
    }
}
