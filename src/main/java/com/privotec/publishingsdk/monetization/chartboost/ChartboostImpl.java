/*
 * Runs Chartboost interstitials as a monetization source and reports each location's state to a
 * LocationInternalDelegate. A configuration fetch supplies the app id, signature and interstitial
 * switch; valid keys post a message whose handler calls InitializeAd, and the SDK's didInitialize
 * callback then starts caching every tracked location. Caching goes through cacheChartboost, which
 * hops to the UI thread, optionally waits, and calls cacheAd; SDK callbacks turn the results into
 * loaded, failed, shown, clicked and closed reports. mInitialized, mEnabled and
 * mEnabledInterstitial gate caching, readiness and showing, and a connectivity receiver re-reports
 * every location when the network changes.
 */
package com.privotec.publishingsdk.monetization.chartboost;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.monetization.Source;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostImpl extends Source implements ConfigurationFetcherDelegate {

    private static final String TAG = ChartboostImpl.class.getSimpleName();

    /**
     * Reads the "chartboost" section of the configuration and calls back onConfigurationFetched on
     * this instance.
     */
    private ConfigurationFetcherHelper mConfigurationFetcher;

    private static final String CONFIG_KEY_CHARTBOOST = "chartboost";
    private static final String CONFIG_KEY_CHARTBOOST_ID = "chartboostId";
    private static final String CONFIG_KEY_CHARTBOOST_SIGNATURE = "chartboostSignature";

    /**
     * Configuration key for the interstitial switch; it defaults to true when absent.
     */
    private static final String LOCATION_CHARTBOOST_ENABLE_INTERSTITIAL = "chartboostEnableInterstitial";

    private String mChartboostId;
    private String mChartboostSignature;
    /**
     * Locations with a cache request in flight, so cacheAd asks the SDK only once per location
     * until didCacheInterstitial or didFailToLoadInterstitial removes it.
     */
    private Set<String> mLocationsAreCaching;

    /**
     * Stays false until the first configuration fetch, so no location loads or shows before then.
     */
    private boolean mEnabledInterstitial = false;

    /**
     * Created and registered once, on the first InitializeAd call; show also passes it to the SDK.
     */
    private TTChartboostDelegate mTTChartboostDelegate;
    private PublishingSDKAppInfo mAppInfo;
    /**
     * Locations this source serves, replaced by setLocations; callbacks for other locations are
     * ignored.
     */
    private Set<String> mChartboostLocations;
    private LocationInternalDelegate mDelegate;

    /**
     * Set only by the SDK's didInitialize callback, not by InitializeAd.
     */
    private boolean mInitialized = false;

    protected BroadcastReceiver mConnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized(ChartboostImpl.this){
                // Offline, every tracked location is reported failed; back online, only locations
                // that already hold an interstitial are reported loaded. Nothing is reported
                // before the SDK is initialized.
                if (!Utils.isNetworkAvailable(mAppInfo.getActivity())) {
                    if(TTChartboost.isCharboostInitialized()){
                        for (String location : mChartboostLocations) {
                            if (null != mDelegate) {
                                mDelegate.onLocationFailed(location,PublishingSDKErrors.PSDK_CHARTBOOST_SERVICE_NO_INTERNET_CONNECTION_ERROR, ChartboostImpl.this);
                            }
                        }
                    }
                } else {
                    if(TTChartboost.isCharboostInitialized()){
                        for (String location : mChartboostLocations) {
                            if (null != mDelegate && TTChartboost.hasInterstitial(location)) {
                                mDelegate.onLocationLoaded(location, ChartboostImpl.this);
                            }
                        }
                    }
                }
            }
        }

    };

    /**
     * Built with the default constructor, so it runs on the looper of the thread that created this
     * instance; handleMessage ignores the message code, so any message starts initialization.
     */
    public Handler mInitializeAdHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.v(TAG, "InitializeAd handler");
            InitializeAd();
        }
    };

    /**
     * Private, so instances come only from inside this class. The receiver is registered at once
     * on the app's activity, so connectivity changes are handled from construction on.
     */
    private ChartboostImpl(PublishingSDKAppInfo appInfo, Map<String, Object> configuration, LocationInternalDelegate delegate){
        super(appInfo);
        this.mDelegate = delegate;
        this.mAppInfo = appInfo;
        this.mChartboostLocations = new HashSet<String>();
        this.mConfigurationFetcher = new ConfigurationFetcherHelper(configuration, CONFIG_KEY_CHARTBOOST, this);
        this.mLocationsAreCaching = new HashSet<String>();
        appInfo.getActivity().registerReceiver(mConnReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * May run more than once if several valid fetches arrive before didInitialize; the SDK init
     * repeats each time but the delegate is made and added only once. mEnabled is set here while
     * mInitialized waits for the callback.
     */
    private void InitializeAd(){

        TTChartboost.init(mChartboostId, mChartboostSignature, mAppInfo.getActivity());

        if(null == mTTChartboostDelegate) {

            mTTChartboostDelegate = new TTChartboostDelegate() {

                @Override
                public void didInitialize() {

                    // Caching starts here, with no delay, because cacheAd refuses every location
                    // until mInitialized is true.
                    mInitialized = true;
                    for (String location : mChartboostLocations) {
                        cacheChartboost(location, 0);
                    }
                }

                @Override
                public void didCacheInterstitial(String location) {

                    // Freeing the location lets a later cacheAd request it again.
                    synchronized (ChartboostImpl.this){
                        mLocationsAreCaching.remove(location);
                    }

                    if (mChartboostLocations.contains(location)) {
                        // An interstitial that arrives while the source or the switch is off is
                        // reported as a failure instead of a load.
                        if (mEnabled && mEnabledInterstitial) {
                            Log.v(TAG, "didCacheInterstitial, location:" + location);
                            mDelegate.onLocationLoaded(location, ChartboostImpl.this);
                        } else {
                            Log.v(TAG, "didCacheInterstitial, location:" + location + ". report failure mEnabled: " + mEnabled + ", mEnabledInterstitial" + mEnabledInterstitial);
                            mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
                        }
                    }
                }

                @Override
                public void didClickInterstitial(String location) {
                    Log.v(TAG, "didClickInterstitial, location:" + location);
                    mDelegate.onClicked(location, ChartboostImpl.this);
                }

                @Override
                public void didCloseInterstitial(String location) {
                    Log.v(TAG, "didCloseInterstitial, location:" + location);
                }

                @Override
                public void didDismissInterstitial(String location) {
                    Log.v(TAG, "didDismissInterstitial, location:" + location);
                    mDelegate.onClosed(location, ChartboostImpl.this);
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    // The impression event is logged only when an analytics service exists; the
                    // location is its only property.
                    if (ServiceManager.instance().getAnalytics()!=null) {
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("location", location);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ServiceManager.instance().getAnalytics().logEvent(3L, "Chartboost Impression", properties, false);
                    }
                    Log.v(TAG, "didDisplayInterstitial, location:" + location);
                    mDelegate.onShown(location, ChartboostImpl.this);
                }

                @Override
                public void didFailToLoadInterstitial(String location, int error) {

                    synchronized (ChartboostImpl.this){
                        mLocationsAreCaching.remove(location);
                    }

                    // These three impression errors are matched by enum ordinal against the
                    // integer code and mean the ad could not be shown, so showing is reported as
                    // failed in addition to the handling below.
                    if (error == CBError.CBImpressionError.ERROR_PLAYING_VIDEO.ordinal()
                            || error == CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE.ordinal()
                            || error == CBError.CBImpressionError.WRONG_ORIENTATION.ordinal()) {
                        mDelegate.onShowFailed(location, this);
                    }

                    // For a tracked location, any load error is reported and another cache attempt
                    // is scheduled 60000 ms (one minute) later, so retries repeat for as long as
                    // loading fails.
                    if (mChartboostLocations.contains(location)) {
                        Log.v(TAG, "didFailToLoadInterstitial, location:" + location + ", error: " + error);
                        mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
                        cacheChartboost(location, 60000);
                    }
                }
            };

            TTChartboost.addDelegate(mTTChartboostDelegate);
        }

        mEnabled = true;
    }

    @Override
    public void onConfigurationFetched(boolean configurationFetchSuccess) {

        boolean keysIsValid = true;
        boolean reportFailed = false;

        // Keys are re-read on every fetch, so a later configuration can change credentials or the
        // switch.
        mChartboostId = (String) mConfigurationFetcher.getString(CONFIG_KEY_CHARTBOOST_ID);
        mChartboostSignature = (String) mConfigurationFetcher.getString(CONFIG_KEY_CHARTBOOST_SIGNATURE);
        mEnabledInterstitial = mConfigurationFetcher.getBool(LOCATION_CHARTBOOST_ENABLE_INTERSTITIAL, true);

        // A null or empty id or signature makes the keys invalid.
        if (null == mChartboostId || mChartboostId.isEmpty() || null == mChartboostSignature
                || mChartboostSignature.isEmpty() ) {

            keysIsValid = false;
        }

        // Valid keys before initialization post a request to initialize; valid keys after
        // initialization re-enable a disabled source; invalid keys disable an enabled one. Invalid
        // keys before initialization change nothing.
        if (keysIsValid && !mInitialized) {

            mInitializeAdHandler.obtainMessage(1).sendToTarget();

        } else if (keysIsValid && mInitialized && !mEnabled) { // In case it was disabled, but now it enabled

            this.mEnabled = true;

        } else if (!keysIsValid && mInitialized && mEnabled) { // In case it was enabled.

            this.mEnabled = false;
        }

        // Failures are reported only while the inherited flag is false, and the flag is cleared
        // right after, so any fetch that finds it false first fails every location before
        // re-caching it.
        reportFailed = mFirstConfigurationFetched ? false : true;
        mFirstConfigurationFetched = false;

        for(String location : mChartboostLocations) {
            if (reportFailed) {
                mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
            }
            // Before initialization caching is left to didInitialize.
            if (mInitialized){
                cacheChartboost(location, 0);
            }
        }
    }

    @Override
    public void setLocations(Map<String, Set<String>> locations) {

        Set<String> newLocations = locations.get(CONFIG_KEY_CHARTBOOST);
        // Locations absent from the new set are reported obsolete. If the map has no chartboost
        // entry, the field becomes an empty set and no failures are reported.
        if (null != newLocations) {
            for(String location : mChartboostLocations) {
                if (false == newLocations.contains(location)) {
                    mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CHARTBOOST_SERVICE_OBSOLETE_ERROR, ChartboostImpl.this);
                }
            }
        }

        // The field now refers to the same set held in the map, so later changes to that set
        // change the tracked locations.
        mChartboostLocations = (null != newLocations) ? newLocations : new HashSet<String>();
    }

    @Override
    public void clearLocations() {

        // Each location is reported failed before the set is emptied, so listeners drop all of
        // them.
        for(String location : mChartboostLocations) {
            mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
        }
        mChartboostLocations.clear();
    }

    /**
     * Work always starts on the UI thread. A positive delay uses a Handler made there, so the
     * delayed cacheAd also runs on the UI thread; zero or negative runs it at once.
     */
    private void cacheChartboost(final String location, final long delay)
    {
        Activity activity = mAppInfo.getActivity();
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (delay <= 0) {
                    cacheAd(location);
                } else{
                    // run cacheAd after the given delay
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cacheAd(location);
                        }
                    }, delay);
                }
            }
        });
    }

    /**
     * Returns true when a check or cache request was posted; returns false when the location is
     * untracked, the source is not ready, or the device is offline, and only the offline case is
     * reported as a failure.
     */
    private boolean cacheAd(final String location){

        Log.v(TAG, "cacheAd, location:" + location + ", mInitialized: " + mInitialized + ", mEnabled: " + mEnabled + ", mEnabledInterstitial: "+mEnabledInterstitial);

        if (mChartboostLocations.contains(location) && mInitialized && mEnabled && mEnabledInterstitial) {
            if (Utils.isNetworkAvailable(mAppInfo.getActivity())) {
                Activity activity = mAppInfo.getActivity();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.v(TAG, "cacheAd on ui thread, location:" + location);
                        // Flags are checked again on the UI thread because they may have changed
                        // since the outer check; an interstitial already held is reported at once
                        // instead of being re-requested.
                        if (mInitialized == false || TTChartboost.hasInterstitial(location)) {
                            if (mEnabled && mEnabledInterstitial) {
                                mDelegate.onLocationLoaded(location, ChartboostImpl.this);
                            } else{
                                mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
                            }
                        } else {
                            // Only the first request for a location reaches the SDK; repeats while
                            // it is in flight are dropped.
                            if (!mLocationsAreCaching.contains(location)) {
                                mLocationsAreCaching.add(location);
                                TTChartboost.cacheInterstitial(location);
                            }
                        }

                    }
                });

                return true;

            } else {
                mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, ChartboostImpl.this);
            }
        }

        return false;
    }

    @Override
    public boolean isLocationReady(String location) {
        // Does not check that the location is tracked; it needs network, initialization, both
        // enable flags and an interstitial already held by the SDK.
        if(Utils.isNetworkAvailable(mAppInfo.getActivity())) {
            if(mInitialized && mEnabled && mEnabledInterstitial) {
                return TTChartboost.hasInterstitial(location);
            }
        }

        return false;
    }

    @Override
    public boolean show(String location) {
        boolean result = false;

        // Showing needs network, a tracked location, initialization and both flags; any missing
        // condition returns false and reports nothing.
        if(Utils.isNetworkAvailable(mAppInfo.getActivity())) {
            if (mChartboostLocations.contains(location)) {

                if(mInitialized && mEnabled && mEnabledInterstitial){

                    TTChartboost.showInterstitial(location, mTTChartboostDelegate);

                    // The location is always reported as used once shown.
                    mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CHARTBOOST_SERVICE_USED_ERROR, ChartboostImpl.this);

                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public boolean isClosedByBackButton() {
        // Returns false in every case.
        return false;
    }

    @Override
    public boolean close() {
        // Returns false in every case and closes nothing.
        return false;
    }

    /**
     * Replaces the listener for all later reports, including those from the connectivity receiver
     * and SDK callbacks.
     */
    public void setDelegate(LocationInternalDelegate delegate) {
        this.mDelegate = delegate;
    }


}
