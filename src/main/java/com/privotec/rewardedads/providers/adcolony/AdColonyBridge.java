/*
 * Connects AdColony interstitial ads to the publishing SDK's rewarded-ads provider interface. init
 * reads the app and zone ids from configuration, and only when those and the global store and app
 * version are all non-empty does it configure AdColony, install an AdColonyDelegate as both reward
 * listener and provider delegate, and start the first request. requestInterstitial issues each
 * request on a new thread, and its listener stores the filled ad in mAd and forwards ready,
 * not-ready, show and close events to the publisher delegate. The listener requests again after a
 * close or expiry, and 20 seconds after an unfilled request. isAdReady and showAd both depend on
 * mAd being non-null and unexpired.
 */
package com.privotec.rewardedads.providers.adcolony;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Bridge between SDK and 3rd party AdColony
 */

public class AdColonyBridge extends AdsProviderBridgeImpl {

    static final String TAG = AdColonyBridge.class.getSimpleName();

    /**
     * Latest filled interstitial, set in onRequestFilled and read by the readiness checks and
     * showAd; null until the first fill.
     */
    AdColonyInterstitial mAd = null;

    private Activity mActivity = null;
    AdColonyDelegate mAdColonyDelegate = null;

    /**
     * Zone used for every request and log line; stays empty until init reads it from
     * configuration.
     */
    String mZoneId = "";

    @Override
    public void init(  final AdsProviderDelegate publisherDelegate,
                       final ConfigurationFetcherHelper config,
                       final Activity activity) {
        // Runs before the key check, so the provider is marked enabled even when initialization
        // then fails.
        mAd = null;
        mEnabled = true;
        mName = "AdColony";

        String store = ((GlobalData)ServiceManager.instance().getGlobalData()).getStore();
        String appVer = ((GlobalData)ServiceManager.instance().getGlobalData()).getAppInfo().getAppVer();
        String appId = config.getString("adColonyApplicationId");
        mZoneId = config.getString("adColonyZoneId");

        // TextUtils.isEmpty treats null as empty, so any missing key lands in the else branch and
        // nothing is configured or requested.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mZoneId) && !TextUtils.isEmpty(store) && !TextUtils.isEmpty(appVer)) {
            mAdColonyDelegate = new AdColonyDelegate(publisherDelegate);
            mActivity = activity;
            // One delegate object serves as both the provider delegate and AdColony's reward
            // listener, so reward callbacks reach the publisher delegate it wraps.
            mProviderDelegate = mAdColonyDelegate;

            AdColony.configure(mActivity, appId, mZoneId);
            AdColony.setRewardListener(mAdColonyDelegate);

            Log.d(TAG, "Initialized with applicationId="+appId+" zoneID="+mZoneId);

            // Starts loading immediately so an ad can already be filled when isAdReady is first
            // called.
            requestInterstitial();
        } else {
            Log.d(TAG, "Initialization failed for missing keys: adColonyApplicationId | adColonyZoneId | store | appVersion");
        }
    }

    @Override
    public boolean internalIsAdReady() {
        // Unlike isAdReady, this check ignores mEnabled.
        return mAd != null && !mAd.isExpired();
    }

    final void requestInterstitial() {
        // Each call starts a fresh thread for one request, and the listener callbacks below
        // trigger every later request.
        Thread requestInterstitialThread = new Thread(new Runnable() {
            @Override
            public void run() {

                AdColony.requestInterstitial(mZoneId, new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial adInterstitial) {
                        // This assignment is what makes isAdReady true; a later fill replaces the
                        // earlier ad.
                        mAd = adInterstitial;
                        mAdColonyDelegate.mDelegate.adIsReady("AdColony");
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        super.onRequestNotFilled(zone);
                        mAdColonyDelegate.mDelegate.adIsNotReady("AdColony");

                        Log.d(TAG, "ad request failed for zone="+mZoneId);

                        // A new Timer is created for each unfilled request and fires once after
                        // 20000 ms, which repeats the whole request cycle until a fill arrives.
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                requestInterstitial();
                            }
                        };
                        timer.schedule( task, 20*1000 );    // try requesting an interstitial again after 20 secs
                    }

                    @Override
                    public void onOpened(AdColonyInterstitial ad) {
                        super.onOpened(ad);
                        mAdColonyDelegate.mDelegate.adWillShow("AdColony");
                        Log.d(TAG, "ad will show for zone="+mZoneId);
                    }

                    @Override
                    public void onClosed(AdColonyInterstitial ad) {
                        super.onClosed(ad);
                        // Withdraws readiness before reporting the close, then requests a
                        // replacement ad.
                        mAdColonyDelegate.mDelegate.adIsNotReady("AdColony");
                        mAdColonyDelegate.mDelegate.adDidClose("AdColony");

                        Log.d(TAG, "ad did close");

                        requestInterstitial();
                    }

                    @Override
                    public void onExpiring(AdColonyInterstitial ad) {
                        super.onExpiring(ad);
                        // An expiring ad will soon fail the isExpired check, so readiness is
                        // withdrawn and a new request starts at once.
                        mAdColonyDelegate.mDelegate.adIsNotReady("AdColony");

                        requestInterstitial();
                    }
                });
            }
        });

        requestInterstitialThread.start();
    }

    @Override
    public boolean isAdReady() {
        // For example, enabled with a filled, unexpired ad gives true, while an expired ad or no
        // fill yet gives false.
        boolean retval = mEnabled && mAd != null && !mAd.isExpired();
        Log.d(TAG, "isAdReady for zone="+mZoneId+" returned " + (retval?"YES":"NO"));
        return retval;
    }

    @Override
    public boolean showAd() {
        boolean retval = false;
        // A true result means only that show was called on the ad, not that it finished or earned
        // a reward.
        if (isAdReady()) {
            retval = true;
            mAd.show();
            Log.d(TAG, "showAd for zone="+mZoneId);
        }

        return retval;
    }

    @Override
    public void onResume(AppLifeCycleResumeState state) {
        Log.d(TAG, "onResume");
        // Requests only when no ad has ever been filled; once mAd is set, a resume does not
        // request again.
        if (mAd == null) {
            requestInterstitial();
        }
    }

    @Override
    public void onPaused() {
        Log.d(TAG, "onPaused");
    }

    @Override
    public String getName() {
        return "AdColony";
    }

    @Override
    public boolean validateCredentials(ConfigurationFetcherHelper config) {
        String applicationId = config.getString("adColonyApplicationId");
        String zoneId = config.getString("adColonyZoneId");
        // Unlike init, this check covers only the app and zone ids, not the store or app version.
        return applicationId != null && !applicationId.isEmpty() && zoneId != null && !zoneId.isEmpty();
    }
}
