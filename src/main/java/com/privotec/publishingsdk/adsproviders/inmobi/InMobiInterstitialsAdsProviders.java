/*
 * Wraps an InMobi interstitial behind the InterstitialsAdsProviders interface and turns InMobi
 * listener callbacks into calls on a LocationInternalDelegate. The constructor parses an
 * "account;placement" key, initialises the InMobi SDK and starts a repeating timer. cacheAd
 * creates the interstitial lazily and loads it, or reports an already ready ad on a short one-shot
 * timer. The requestSent flag is shared by cacheAd, the listener and the polling timer, so a ready
 * ad is still reported if the load callback does not arrive. show displays only a ready ad, and
 * stopAds blocks further caching and cancels polling.
 */
package com.privotec.publishingsdk.adsproviders.inmobi;

import android.app.Activity;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InMobiInterstitialsAdsProviders implements InterstitialsAdsProviders {
    private static final String  TAG = InMobiInterstitialsAdsProviders.class.getSimpleName();

    private Activity mActivity;
    private InMobiInterstitial mInterstitial;
    private String mAccountId;
    private Long mPlacementId;
    private LocationInternalDelegate mDelegate;
    /**
     * Set by onAdInteraction and cleared on display, so at dismissal it tells whether this showing
     * was clicked.
     */
    private boolean mAdWasClicked;
    private boolean mEnabled;
    private Timer mTimer;
    /**
     * True from a load request until a load callback arrives or the polling timer sees the ad
     * ready.
     */
    private boolean requestSent;

    /**
     * The key must contain ";", for example "abc;123" gives account "abc" and placement 123; any
     * text after a second ";" is ignored, and a non-numeric placement makes parseLong throw
     * NumberFormatException.
     */
    private InMobiInterstitialsAdsProviders(Activity activity, String inmobiId, LocationInternalDelegate delegate) {
        Log.v(TAG, "interstitial create InMobiInterstitialsAdsProviders: " + inmobiId);
        mDelegate = delegate;
        mActivity = activity;
        if (!inmobiId.contains(";")) {
            Log.e(TAG, "inmobi interstitial key is not separated to account id and placement id !");
            throw new IllegalArgumentException("wrong inmobi provider key, it should be accountId;PlacementId !");
        }
        String[] split = inmobiId.split(";");
        mAccountId = split[0];
        mPlacementId = Long.parseLong(split[1]);
        mEnabled = true;
        InMobiSdk.init(activity, mAccountId);
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        requestSent = false;
        mTimer = new Timer();
        // Runs on the Timer's own thread immediately and then every 3000 ms; clearing requestSent
        // before notifying means each outstanding request is reported as loaded at most once by
        // this poll.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (requestSent) {
                    if (mInterstitial != null && mDelegate != null && mInterstitial.isReady()) {
                        requestSent = false;
                        Log.v(TAG, "onAdLoadSucceeded: Timer call");
                        mDelegate.onLocationLoaded(null, InMobiInterstitialsAdsProviders.this);
                    }
                }
            }
        }, 0, 3000);
    }

    /**
     * Builds the interstitial only on the first call; later calls reuse the same object, so
     * repeated cacheAd calls call load on one instance.
     */
    void createInterObject() {
        if (mInterstitial == null) {
            mInterstitial = new InMobiInterstitial(mActivity, mPlacementId, new InMobiInterstitial.InterstitialAdListener2() {
                @Override
                public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                    requestSent = false;
                    Log.v(TAG, "onAdReceived");
                }

                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    // Clearing the flag here stops the polling timer from reporting this same load
                    // a second time.
                    requestSent = false;
                    Log.v(TAG, "onAdLoadSucceeded");
                    mDelegate.onLocationLoaded(null, InMobiInterstitialsAdsProviders.this);
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    requestSent = false;
                    Log.v(TAG, "onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
                    mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, InMobiInterstitialsAdsProviders.this);
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    Log.v(TAG, "onAdWillDisplay");
                    mAdWasClicked = false;
                    mDelegate.onShown(null, InMobiInterstitialsAdsProviders.this);
                }

                @Override
                public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                    Log.v(TAG, "onAdDisplayFailed");
                    mDelegate.onShowFailed(null, InMobiInterstitialsAdsProviders.this);
                }

                @Override
                public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                    Log.v(TAG, "onAdWillDisplay");
                }

                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    Log.v(TAG, "onAdDismissed: " + mAdWasClicked);
                    // The delegate gets this provider only when the ad was clicked since it was
                    // displayed, otherwise null.
                    mDelegate.onClosed(null, mAdWasClicked ? InMobiInterstitialsAdsProviders.this : null);
                }

                @Override
                public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    Log.v(TAG, "onAdInteraction");
                    mAdWasClicked = true;
                    mDelegate.onClicked(null, InMobiInterstitialsAdsProviders.this);
                }

                @Override
                public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    Log.v(TAG, "onAdRewardActionCompleted");
                }

                @Override
                public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                    Log.v(TAG, "onUserLeftApplication");
                }
            });
        }
    }

    @Override
    public boolean cacheAd() {
        if (!mEnabled) {
            Log.v(TAG, "inmobi interstitial stopped, not requesting new interstitial !");
            return false;
        }
        Log.v(TAG, "interstitial cacheAd");
        // A ready ad is not loaded again; it is reported after 10 ms on a separate Timer thread
        // instead of inside this call.
        if (mInterstitial != null && mInterstitial.isReady()) {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mDelegate != null) {
                        mDelegate.onLocationLoaded(null, InMobiInterstitialsAdsProviders.this);
                    }
                }
            }, 10);
        } else {
            // Set before load so the polling timer can notice readiness even without an
            // onAdLoadSucceeded callback.
            requestSent = true;
            createInterObject();
            mInterstitial.load();
        }
        return true;
    }

    @Override
    public String getName() {
        return "inmobi";
    }

    @Override
    public void show() {
        // Showing is skipped and only logged when no ad is ready, so the delegate receives no
        // callback in that case.
        if (mInterstitial != null && mInterstitial.isReady()) {
            Log.v(TAG, "interstitial showInterstitial");
            mInterstitial.show();
        }else {
            Log.e(TAG, "inmobi interstitial showInterstitial "+"ad not ready!");
        }
    }

    @Override
    public void stopAds() {
        // Only later cacheAd calls are refused; the existing interstitial is kept, so show still
        // displays an ad that is already ready.
        mEnabled = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
