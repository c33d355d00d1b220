/*
 * Mediates interstitial ads across an ordered list of ad-network services built from the
 * "interstitialsProviders" configuration array. onConfigurationFetched rebuilds that list, reusing
 * or stopping earlier services, and then cacheAd walks it from mIndex until one service starts
 * loading. A failure from that service moves the walk on, and a full pass in which no service
 * starts retries after a minute. The service that loads becomes mCachedAd, a single ad shared by
 * every registered location; show consumes it and restarts the walk from the first service.
 * Lifecycle callbacks hold delayed retries while the app is stopped and replay them on resume.
 */
package com.privotec.publishingsdk.monetization.interstitials;

import android.os.Handler;
import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.monetization.Source;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialsImpl extends Source implements ConfigurationFetcherDelegate, LocationInternalDelegate {
    /**
     * Keys read from each entry of the configuration array, followed by the provider names that
     * addProvider matches case-insensitively.
     */
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDERS = "interstitialsProviders";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER = "provider";
    private static final String CONFIG_KEY_INTERSTITIAL_ATTRIBUTES = "attributes";
    private static final String CONFIG_KEY_INTERSTITIAL_AD_KEY = "adKey";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_ADMOB = "admob";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_APPLOVIN = "applovin";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_INMOBI = "inmobi";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_STARTAPP = "startapp";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_AOLONE = "aolone";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_MOPUB = "mopub";
    private static final String CONFIG_KEY_INTERSTITIAL_PROVIDER_MILLENNIAL = "millennial";

    protected static final String TAG = InterstitialsImpl.class.getSimpleName();

    protected ConfigurationFetcherHelper mConfigurationFetcher;
    /**
     * Current provider order, replaced wholesale by onConfigurationFetched; it stays null until a
     * fetch supplies a provider array.
     */
    protected List<InterstitialsAdsService> mAdsServices;

    /**
     * The one loaded ad offered to every location; null means nothing is ready and cacheAd may
     * run.
     */
    protected InterstitialsAdsService mCachedAd;
    /**
     * Position of the next service cacheAd will try; reset to 0 after a full failed pass, after
     * show, and whenever a configured service is dropped.
     */
    private int mIndex = 0;

    private LocationInternalDelegate mDelegate;
    private PublishingSDKAppInfo mAppInfo;
    /**
     * Location passed to the last show call; the show, close and click callbacks report this value
     * instead of the location the provider sends.
     */
    private String mShownLocation;
    /**
     * Ad key that addProvider substitutes when an AdMob entry arrives with a null key.
     */
    private String mLocalAdMobKey;
    /**
     * Locations registered through setLocations; every load or failure notification fans out to
     * all of them.
     */
    private Set<String> mLocations;

    /**
     * Set when a delayed retry fires while the app is stopped, so that onResume can run it later.
     */
    private boolean mResumeCaching;
    private boolean mInBackground;

    public InterstitialsImpl(PublishingSDKAppInfo appInfo, Map<String, Object> configuration, AppLifeCycleMgr appLifeCycleMgr, String bundleSuffix, LocationInternalDelegate delegate) {
        super(appInfo);

        mDelegate = delegate;
        mAppInfo = appInfo;
        mLocations = new HashSet<String>();

        // Built before initLocalAdMobKey runs, because that method reads the provider array
        // through this helper.
        mConfigurationFetcher = new ConfigurationFetcherHelper(configuration, "interstitial", this);

        mResumeCaching = false;
        mInBackground = false;

        GlobalData globalData = (GlobalData)ServiceManager.instance().getGlobalData();
        // The local AdMob key is resolved only when the audience mode is not MIXED_UNKNOWN.
        if (globalData.getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
            initLocalAdMobKey(configuration);
        }

        appLifeCycleMgr.register(new AppLifeCycleDelegate() {
            public void onResume(AppLifeCycleResumeState state) {
                super.onResume(state);
                mInBackground = false;
                // Only replays a retry that was deferred while in the background; resuming with an
                // ad already cached does nothing.
                if (mCachedAd == null && mResumeCaching) {
                    mAppInfo.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Cleared on the UI thread before the check, so one deferred retry
                            // leads to at most one cacheAd call.
                            mResumeCaching = false;
                            if (mCachedAd == null) {
                                cacheAd();
                            }
                        }
                    });
                }
            }

            @Override
            public void onStop() {
                // Read by delayed retries in cacheInterstitial to choose between caching now and
                // deferring to onResume.
                mInBackground = true;
                super.onStop();
            }
        });
    }

    /**
     * Restarts caching once the network returns; mCachedAd is checked again on the UI thread
     * because a load may have finished in the meantime.
     */
    public void connectionRestored() {
        if (mCachedAd == null) {
            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mCachedAd == null) {
                        cacheAd();
                    }
                }
            });
        }
    }

    /**
     * Tries services in list order starting at mIndex and stops at the first whose cacheAd returns
     * true; that service then answers through onLocationLoaded or onLocationFailed. For example,
     * with three services and mIndex 0, service 0 is tried and mIndex becomes 1, so a later
     * failure resumes with service 1. Does nothing without network or while an ad is already
     * cached.
     */
    public void cacheAd() {
        if (isNetworkAvailable() && mCachedAd == null) {
            while (mAdsServices != null && mIndex < mAdsServices.size()) {
                // mIndex is advanced before the call, so a service that refuses is not tried again
                // within the same pass.
                mIndex++;
                InterstitialsAdsService service = mAdsServices.get(mIndex - 1);

                if (service.cacheAd()) {
                    logAnalytics("Ad Request", service.getName());
                    return;
                }
            }

            // no provider could start caching, report failure and retry later
            mIndex = 0;
            // Reached when every remaining service refused or no list exists yet; after a minute
            // the walk restarts from the first service.
            notifyOnLocationFailedForAllLocations();
            cacheInterstitial(60000L);
        }
    }

    /**
     * Rebuilds the provider list on every fetch, then adopts an ad already held by a service and
     * starts caching. When the array is missing, the current list and cached ad are left as they
     * are.
     */
    public void onConfigurationFetched(boolean updated) {
        List<InterstitialsAdsService> adsServices = new ArrayList<InterstitialsAdsService>();
        JSONArray jsonArray = mConfigurationFetcher.getJSONArray(CONFIG_KEY_INTERSTITIAL_PROVIDERS);

        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject providerJSONObject = jsonArray.getJSONObject(i);

                    if (!providerJSONObject.has(CONFIG_KEY_INTERSTITIAL_PROVIDER)) {
                        Log.e(TAG, "the provider at index: " + i + " is missing the key: " + CONFIG_KEY_INTERSTITIAL_PROVIDER);
                        continue;
                    }

                    // the ad key is optional
                    String key = "";
                    // The default is an empty string rather than null, which the key.equals call
                    // in reuseObjectIfExist depends on.
                    if (providerJSONObject.has(CONFIG_KEY_INTERSTITIAL_AD_KEY)) {
                        key = providerJSONObject.getString(CONFIG_KEY_INTERSTITIAL_AD_KEY);
                    }

                    addProvider(adsServices, providerJSONObject.getString(CONFIG_KEY_INTERSTITIAL_PROVIDER), key, providerJSONObject.optJSONObject(CONFIG_KEY_INTERSTITIAL_ATTRIBUTES));
                }
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse banners providers, exception: " + e.getMessage());
            }

            // The old list is kept aside so that services absent from the new one can be stopped
            // after the swap.
            List<InterstitialsAdsService> removeAdsServices = mAdsServices;

            mAdsServices = adsServices;

            // stop the previous services that are no longer configured
            removeUnusedAdsServices(removeAdsServices);

            // A reused service may already hold a loaded ad, and the first such service in the new
            // order becomes mCachedAd. If none does, the previous mCachedAd remains unless
            // removeUnusedAdsServices cleared it.
            for (int i = 0; i < mAdsServices.size(); i++) {
                InterstitialsAdsService service = mAdsServices.get(i);
                if (service != null && service.getCached()) {
                    mCachedAd = service;
                    break;
                }
            }

            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Failure is reported only when mFirstConfigurationFetched was already false
                    // on entry; the flag is cleared in both cases.
                    Boolean needToReportFailure = !mFirstConfigurationFetched;
                    mFirstConfigurationFetched = false;
                    if (mCachedAd != null) {
                        notifyOnLocationLoadedForAllLocations();
                    } else if (needToReportFailure) {
                        notifyOnLocationFailedForAllLocations();
                    }
                }
            });

            // Runs cacheAd at once on the UI thread; it returns immediately if an ad is already
            // cached.
            cacheInterstitial(0);

        } else {
            Log.w(TAG, "no interstitial ads provider is configured");
        }
    }

    /**
     * Stops each old service whose ad key no longer appears in mAdsServices, clears it from
     * mCachedAd if it was the ready ad, and restarts the provider walk from index 0.
     */
    private void removeUnusedAdsServices(List<InterstitialsAdsService> removeAdsServices) {
        if (removeAdsServices != null) {
            for (InterstitialsAdsService adService : removeAdsServices) {
                if (!containsProvider(mAdsServices, adService)) {
                    adService.stopAds();
                    if (adService == mCachedAd) {
                        mCachedAd = null;
                    }
                    mIndex = 0;
                }
            }
        }
    }

    /**
     * Matches by ad key alone, so an old service survives if any new service shares its key,
     * whatever the provider names or attributes.
     */
    private boolean containsProvider(List<InterstitialsAdsService> providers, InterstitialsAdsService toCheckService) {
        for (InterstitialsAdsService service : providers) {
            if (service.getAdKey().compareTo(toCheckService.getAdKey()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the ad key of the first entry that has both a provider and an ad key, whichever
     * provider that entry names, reading the array through mConfigurationFetcher.
     */
    private void initLocalAdMobKey(Map<String, Object> configuration) {
        JSONArray jsonArray = mConfigurationFetcher.getJSONArray(CONFIG_KEY_INTERSTITIAL_PROVIDERS);

        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject providerJSONObject = jsonArray.getJSONObject(i);

                    if (!providerJSONObject.has(CONFIG_KEY_INTERSTITIAL_PROVIDER)) {
                        Log.e(TAG, "the provider at index: " + i + " is missing the key: " + CONFIG_KEY_INTERSTITIAL_PROVIDER);
                        continue;
                    }

                    if (providerJSONObject.has(CONFIG_KEY_INTERSTITIAL_AD_KEY)) {
                        mLocalAdMobKey = providerJSONObject.getString(CONFIG_KEY_INTERSTITIAL_AD_KEY);
                        return;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse banners providers, exception: " + e.getMessage());
            }
        }
    }

    protected JSONArray createJSONArray(String interstitialsProviders) throws JSONException {
        return new JSONArray(interstitialsProviders);
    }

    /**
     * Logs one analytics event whose body maps the action to the lowercased network name; for
     * example, action "Ad Request" and network "AdMob" give {"Ad Request":"admob"}. A null
     * argument or a missing analytics service makes the call do nothing.
     */
    public void logAnalytics(String action, String network) {
        if (action == null || network == null || ServiceManager.instance() == null || ServiceManager.instance().getAnalytics() == null)
            return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(action, network.toLowerCase());
            ServiceManager.instance().getAnalytics().logEvent(3L, "TT Mediation Interstitial Ads", jsonObject, false);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Appends a service for one configuration entry to requestedAdsServices. Non-AdMob entries
     * first try to reuse a current service with the same name, key and attribute text, while AdMob
     * entries always get a new instance. A native service is added only when its provider class
     * loaded, so a network whose library is absent is simply left out.
     */
    protected void addProvider(List<InterstitialsAdsService> requestedAdsServices, String provider, String key, JSONObject attributes) {
        if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_ADMOB)) {
            if (key == null) {
                key = mLocalAdMobKey;
            }
        } else {
            if (reuseObjectIfExist(requestedAdsServices, provider, key, attributes == null ? null : attributes.toString())) {
                return;
            }
        }

        if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_ADMOB)) {
            AdMobInterstitialsAdsService service = new AdMobInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, provider, this, attributes);
            requestedAdsServices.add(service);
        } else if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_AOLONE) ||
                   provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_MILLENNIAL)) {
            // Both aolone and millennial entries are backed by the same provider class.
            NativeInterstitialsAdsService service = new NativeInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, "com.privotec.publishingsdk.adsproviders.millennial.MillennialInterstitialsAdsProviders", provider, this);
            if (service.mInterstitialsAdsProviders != null) {
                requestedAdsServices.add(service);
            }
        } else if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_INMOBI)) {
            try {
                NativeInterstitialsAdsService service = new NativeInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, "com.privotec.publishingsdk.adsproviders.inmobi.InMobiInterstitialsAdsProviders", provider, this);
                if (service.mInterstitialsAdsProviders != null && service != null) {
                    requestedAdsServices.add(service);
                } else {
                    Log.e(TAG, "Inmobi interstitials were not initialized, service not created ! ");
                }
            } catch (Exception e) {
                Log.e(TAG, "Inmobi interstitials were not initialized " + e.getMessage());
            }
        } else if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_APPLOVIN)) {
            NativeInterstitialsAdsService service = new NativeInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, "com.privotec.publishingsdk.adsproviders.applovin.AppLovinInterstitialsAdsProviders", provider, this);
            if (service.mInterstitialsAdsProviders != null) {
                requestedAdsServices.add(service);
            }
        } else if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_STARTAPP)) {
            // StartApp needs a key of two non-empty parts separated by ';'. For example, "a;b"
            // gives two parts and is accepted, while ";b" has an empty first part and "a;" gives
            // one part because String.split drops trailing empty strings; both of those are
            // skipped.
            if ((key != null) && (!key.isEmpty())) {
                String[] keys = key.split(";");
                System.out.println(keys.length);

                if ((keys.length == 2) && (keys[0].length() > 0) && (keys[1].length() > 0)) {
                    NativeInterstitialsAdsService service = new NativeInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, "com.privotec.publishingsdk.adsproviders.startapp.StartAppInterstitialsAdsProviders", provider, this);
                    if (service.mInterstitialsAdsProviders != null) {
                        requestedAdsServices.add(service);
                    }
                }
            }
        } else if (provider.equalsIgnoreCase(CONFIG_KEY_INTERSTITIAL_PROVIDER_MOPUB)) {
            NativeInterstitialsAdsService service = new NativeInterstitialsAdsService(mAppInfo, mConnectivity, mConfigurationFetcher, key, "com.privotec.publishingsdk.adsproviders.mopub.MoPubInterstitialsAdsProviders", provider, this);
            if (service.mInterstitialsAdsProviders != null) {
                requestedAdsServices.add(service);
            }
        } else {
            // Unknown names are logged and skipped, and the rest of the array is still processed.
            Log.e(TAG, "provider: " + provider + " is unknown");
        }
    }

    /**
     * Returns true after appending the matching current service to ads, so that instance carries
     * over together with any ad it already loaded. Provider names are compared case-sensitively
     * here.
     */
    protected boolean reuseObjectIfExist(List<InterstitialsAdsService> ads, String provider, String key, String attr) {
        if (mAdsServices != null) {
            for (InterstitialsAdsService add : mAdsServices) {
                // if service's attributes are the same as existed one use existed one
                if (provider.equals(add.getName()) && key.equals(add.getAdKey()) && compareAttribuets(add.getAttributes(), attr)) {
                    ads.add(add);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats two nulls as equal and otherwise compares the attribute JSON text exactly.
     */
    private boolean compareAttribuets(String attr1, String attr2) {
        if (attr1 == null && attr2 == null) {
            return true;
        } else if (attr1 != null && attr2 != null && attr1.equals(attr2)) {
            return true;
        }
        return false;
    }

    /**
     * callback for the child services
     */

    public void onLocationLoaded(String location, Object caller) {
        // The reported location plays no part here: the loading service becomes the shared ad and
        // every registered location is told it is ready.
        mCachedAd = (InterstitialsAdsService)caller;
        String name = mCachedAd.getName();
        notifyOnLocationLoadedForAllLocations();

        logAnalytics("Ad Received", name);
    }

    private void notifyOnLocationLoadedForAllLocations() {
        // Synchronizes on whichever set is held at this moment, which is the same object that
        // clearLocations locks.
        synchronized (mLocations) {
            for (String location : mLocations) {
                mDelegate.onLocationLoaded(location, this);
            }
        }
    }

    private void notifyOnLocationFailedForAllLocations() {
        synchronized (mLocations) {
            for (String location : mLocations) {
                mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, this);
            }
        }
    }

    /**
     * A load failure from a service resumes the walk on the UI thread with the next service after
     * mIndex.
     */
    public void onLocationFailed(String location, PublishingSDKErrors error, Object caller) {
        mAppInfo.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                cacheAd();
            }
        });
    }

    /**
     * No ad stays cached after a show, so reporting the show is followed by a failure for the
     * shown location to mark it not ready.
     */
    public void onShown(String location, Object caller) {
        mDelegate.onShown(mShownLocation, this);
        mDelegate.onLocationFailed(mShownLocation, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, this);
    }

    public void onShowFailed(String location, Object caller) {
        mDelegate.onShowFailed(mShownLocation, caller);
    }

    public void onClosed(String location, Object caller) {
        mDelegate.onClosed(mShownLocation, this);
        // A delay of 1 ms takes the delayed path, so if the app is stopped by the time it fires,
        // recaching waits for onResume.
        cacheInterstitial(1L);
    }

    public void onClicked(String location, Object caller) {
        if (caller != null) {
            // caller is the provider object that NativeInterstitialsAdsService.onClicked forwards,
            // hence the cast to read its name.
            InterstitialsAdsProviders service = (InterstitialsAdsProviders)caller;
            logAnalytics("Ad Click", service.getName());
        }

        mDelegate.onClicked(mShownLocation, this);
    }

    /**
     * Schedules cacheAd on the UI thread. A delay of 0 or less runs it at once; otherwise a
     * Handler runs it after delay ms, or sets mResumeCaching if the app is stopped when it fires.
     */
    private void cacheInterstitial(final long delay) {
        mAppInfo.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (delay <= 0) {
                    cacheAd();
                } else {
                    // Created inside the UI-thread runnable, so it posts to the main looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (!mInBackground) {
                                cacheAd();
                            } else {
                                mResumeCaching = true;
                            }
                        }
                    }, delay);
                }
            }
        });
    }

    /**
     * the following methods are those which exposed to the user and implemented
     */

    public boolean isLocationReady(String location) {
        // Readiness is shared: any location is ready exactly when the service is enabled, the
        // network is available and mCachedAd is set.
        if (!mEnabled) {
            Log.d(TAG, "location " + location + " is not ready, interstitial is disabled");
            return false;
        } else if (!Utils.isNetworkAvailable(mAppInfo.getActivity())) {
            Log.d(TAG, "location " + location + " is not ready, nework is not available");
            return false;
        } else {
            return mCachedAd != null;
        }
    }

    /**
     * Returns true once the show is posted to the UI thread, before the ad is actually displayed.
     */
    public boolean show(final String location) {
        if (!mEnabled) {
            Log.d(TAG, "do not show location " + location + ", interstitial is disabled");
            return false;
        } else if (!Utils.isNetworkAvailable(mAppInfo.getActivity())) {
            Log.d(TAG, "do not show location " + location + ", nework is not available");
            return false;
        } else if (mCachedAd != null) {
            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Set before show so the provider callbacks report this location.
                    mShownLocation = location;
                    mCachedAd.show();

                    try {
                        JSONObject adShow = new JSONObject();
                        adShow.put("platform", "ANDROID");
                        adShow.put("location", location);
                        adShow.put("adProvider", mCachedAd.getName());
                        adShow.put("adStatus", "show");
                        adShow.put("adType", "INTERSTITIAL");
                        adShow.put("incentivizedAd", false);

                        if (ServiceManager.instance().getAnalytics() != null) {
                            ServiceManager.instance().getAnalytics().logEvent(4L, "adShow", adShow, false);
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "failed to create complexEvent to log rewarded video onShow. exception -" + e.toString());
                    }

                    logAnalytics("Ad Impression", mCachedAd.getName() != null ? mCachedAd.getName() : "null");

                    // The ad is consumed here, and resetting mIndex makes the next cacheAd start
                    // again from the first provider; onClosed starts that recaching.
                    mCachedAd = null;
                    mIndex = 0;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Locations dropped from the new set get PSDK_INTERSTITIAL_SERVICE_OBSOLETE_ERROR. mLocations
     * then holds the caller's set itself, or an empty set when the map has no interstitial entry.
     */
    public void setLocations(Map<String, Set<String>> locations) {
        Set<String> newLocations = locations.get("interstitial");
        // When the map has no interstitial entry, the old locations are dropped without any
        // failure notification.
        if (newLocations != null) {
            // notify that obsolete locations are not active anymore
            for (String location : mLocations) {
                if (!newLocations.contains(location)) {
                    mDelegate.onLocationFailed(location, PublishingSDKErrors.PSDK_INTERSTITIAL_SERVICE_OBSOLETE_ERROR, this);
                }
            }
        }

        mLocations = newLocations != null ? newLocations : new HashSet<String>();
    }

    public void clearLocations() {
        synchronized (mLocations) {
            mLocations.clear();
        }
    }

    public boolean close() {
        return false;
    }

    public boolean isClosedByBackButton() {
        return false;
    }

    /**
     * Used by cacheAd and can be overridden; isLocationReady and show call Utils directly instead.
     */
    protected boolean isNetworkAvailable() {
        return Utils.isNetworkAvailable(mAppInfo.getActivity());
    }
}
