package com.privotec.publishingsdk.rewardedads;

import android.util.Log;

import com.privotec.publishingsdk.core.Analytics;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.RewardedAdsDelegate;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsProviderDelegate {

    public static final String PROVIDER_ADCOLONY = "AdColony";
    public static final String PROVIDER_VUNGLE = "Vungle";
    public static final String PROVIDER_UNITYADS = "Unity-Ads";
    public static final String PROVIDER_FLURRYADS = "Flurry-RV";
    public static final String PROVIDER_APPLOVIN = "Applovin-RV";
    public static final String PROVIDER_MOPUB = "MoPub-RV";
    public static final String PROVIDER_ADMOB = "Admob-RV";
    public static final String PROVIDER_DRARATIX = "DraraTix";

    //region Members
    private static final String TAG = AdsProviderDelegate.class.getSimpleName();

    //region Status
    protected static final Integer StatusUnknown = -1;
    protected static final Integer StatusNotReady = 0;
    protected static final Integer StatusReady = 1;
    //endregion

    // Providers Map
    private static Map<String, Integer> mProvidersStatus = null;
    // Providers State Map
    private static Map<String, Boolean> mProviderEnabledState = null;

    // The status
    private static Integer mStatus = StatusUnknown;
    // A reference to the Rewarded Ads Service Delegate
    private RewardedAdsDelegate mRewardedAdsDelegate = null;
    // A counter indicating the session occurrence of a Rewarded Ad view
    private int viewCounter = 0;
    // A counter indicating the session occurrence of a Rewarded reward achieved
    private int rewardCounter = 0;
    // Indicates whether an ad is playing at the moment
    private boolean isAdPlaying = false;
    // The Rewaded Ads Service implementation
    private RewardedAdsServiceImpl mRewardedAdsServiceImpl = null;
    // The connectivity status. True = connected, False = not connected
    private boolean mConnectivity;
    // True in case the banner was shown and need to ne shown again after the Ad is closed
    private boolean mBannerWasShown;
    // Ad Ids
    private Map<String, String> mAdIds;
    private String mAdId;
    //endregion

    //region Constructors
    public AdsProviderDelegate(RewardedAdsServiceImpl rewardedAdsServiceImpl, RewardedAdsDelegate rewardedAdsDelegate, boolean connectivity)
    {
        assert(rewardedAdsDelegate != null);
        mRewardedAdsDelegate = rewardedAdsDelegate;

        mRewardedAdsServiceImpl = rewardedAdsServiceImpl;

        // The status maps and mStatus are static, so every instance shares them; only the first
        // constructor creates the maps, and later instances keep the state that earlier ones
        // registered.
        if (mProvidersStatus == null)
        {
            mProvidersStatus = new HashMap<String, Integer>();
        }

        if(mProviderEnabledState == null) {
            mProviderEnabledState = new HashMap<String, Boolean>();
        }

        mConnectivity = connectivity;
        mBannerWasShown = false;
        mAdIds = new HashMap<>();
    }
    //endregion

    //region Properties
    public void setProviderEnableState(boolean enable, String provider)
    {
        mProviderEnabledState.put(provider, enable);
        // Enabling or disabling a provider can change the aggregate without any ad event, so
        // readiness is recomputed here.
        notifyReady(provider);
    }

    public void updateConnectivityStatus(boolean connectivity)  {
        mConnectivity = connectivity;
        // A connectivity change re-announces readiness only while the aggregate is ready;
        // otherwise the app was already told that no ad is available.
        if(mStatus == StatusReady) {
            if(mConnectivity) {
                mRewardedAdsDelegate.adIsReady();
            }
            else {
                mRewardedAdsDelegate.adIsNotReady();
            }

        }
    }

    public void updateBannersWasShownStatus(boolean bannersWasSgown) {
        mBannerWasShown = bannersWasSgown;
    }

    //endregion

    //region Public Api
    public void registerProvider(String provider)
    {
        // Registration resets the provider to unknown without notifying, so a re-registered
        // provider stops counting as ready only at the next recalculation.
        mProvidersStatus.put(provider, StatusUnknown);
        Log.d(TAG, "Register provider : " + provider);
    }

    // call when ad is ready for specific provider
    public void adIsReady(String provider)
    {
        logAdIsReady(provider, true);
        mProvidersStatus.put(provider, StatusReady);
        notifyReady(provider);
    }

    // call when ad is not ready for specific provider
    public void adIsNotReady(String provider)
    {
        logAdIsReady(provider, false);
        mProvidersStatus.put(provider, StatusNotReady);
        notifyReady(provider);
    }

    // Call when ad is about to be presented
    public void adWillShow(String provider)
    {
        isAdPlaying = true;
        if(mRewardedAdsServiceImpl != null) {
            // The pending show request ends once the provider starts presenting, and adDidClose
            // clears it again for providers that close without announcing a show.
            mRewardedAdsServiceImpl.setShowInProcess(false);
        }
        mRewardedAdsDelegate.adWillShow();
        logAnalyticsForProvider(provider, false);
        Log.d(TAG, provider + " notification : Ad will show");
    }

    // Call when ad has been closed (both Complete or Incomplete)
    public void adDidClose(String provider)
    {
        if(mRewardedAdsServiceImpl != null) {
            mRewardedAdsServiceImpl.setShowInProcess(false);
        }
        logAdEvent("Rewarded Ads Complete View", provider);
        mRewardedAdsDelegate.adDidClose();
        // This is cleared only after the app's close callback runs, so isAdPlaying() still returns
        // true inside that callback.
        isAdPlaying = false;

        Log.d(TAG, provider + " notification : Ad did close");

        // The banner is restored only if it was showing before the ad, as recorded through
        // updateBannersWasShownStatus.
        if(mBannerWasShown && ServiceManager.instance().getBanners() != null)
        {
            ServiceManager.instance().getBanners().show();
        }
    }

    // Call when the provider should reward the user since the Ad has been viewed to completion
    public void adShouldReward(String provider)
    {
        // The reward is delivered to the app before analytics, so a missing analytics service
        // never blocks it.
        mRewardedAdsDelegate.adShouldReward();
        logAnalyticsForProvider(provider, true);
        Log.d(TAG, provider + " notification : Ad should reward");
    }

    // Call when the provider should NOT reward the user since the Ad has NOT been viewed to completion
    public void adShouldNotReward(String provider)
    {
        mRewardedAdsDelegate.adShouldNotReward();
        Log.d(TAG, provider + " notification : Ad should not reward");
    }
    //endregion

    //region Getters

    // Governs if an ad is currently playing
    public boolean isAdPlaying() {
        return isAdPlaying;
    }
    //endregion

    //region Private Functions
    private void notifyReady(String provider)
    {
        Integer status = calculateStatus();

        // The app is only told about a readiness change when the aggregate status actually flips,
        // so repeated ready reports from several providers produce one callback.
        if(status != mStatus)
        {
            // This logs the value the app is about to receive, and it is computed before mStatus
            // is overwritten.
            logAdIsReadyToApp(status == StatusReady && mConnectivity);
            mStatus = status;
            // Even when the providers are ready, the app hears "not ready" while offline, but
            // mStatus still records StatusReady so a later connectivity change can announce it.
            if(mStatus == StatusReady && mConnectivity)
            {
                mRewardedAdsDelegate.adIsReady();
            }
            else
            {
                mRewardedAdsDelegate.adIsNotReady();
            }

            Log.d(TAG, provider + " notification : Ad is " + (mStatus == StatusReady ? "" : "not ") + "Ready");
        }
    }

    /**
     * The aggregate is ready as soon as any registered provider is both ready and enabled, so
     * iteration order does not matter. Unknown, not-ready and disabled providers all count as not
     * ready, and with no providers the result is StatusNotReady.
     */
    private Integer calculateStatus()
    {
        Set<String> allProviders = mProvidersStatus.keySet();
        for(String provider : allProviders)
        {
            Integer status = mProvidersStatus.get(provider);
            Boolean provinderState = mProviderEnabledState.get(provider);
            if(status == StatusReady && Boolean.TRUE.equals(provinderState))
            {
                return StatusReady;
            }
        }

        return  StatusNotReady;

    }

    /**
     * Logs a view or reward achieved event for the provider with its session counter and unique ad id
     */
    private void logAnalyticsForProvider(String providerName, boolean adRewardedAchieved) {
        if(ServiceManager.instance().getAnalytics() != null) {

            String eventName = adRewardedAchieved ? "Rewarded Ads Reward Achieved" : "Rewarded Ads View";
            int lastCounter;

            if(adRewardedAchieved) {
                lastCounter = ++rewardCounter;
            }
            else {
                lastCounter = ++viewCounter;
            }

            String preCounter;

            // The count is capped for reporting, so the 9th view in a session logs "9" while the
            // 10th and 12th both log "10+". Views and rewards keep separate counters for each
            // instance.
            if(lastCounter >= 10){

                preCounter = "10+";

            }else {

                preCounter = Integer.toString(lastCounter);

            }


            try {
                JSONObject jsonDataDictionary = new JSONObject();
                jsonDataDictionary.put("Ad Provider", providerName);
                jsonDataDictionary.put("Times Per Session", preCounter);
                // When no ready event has produced an id for this provider, "N/A" is sent. The
                // close event below sends "NA" in the same case.
                String adID = mAdIds.get(providerName) != null ? mAdIds.get(providerName) : "N/A";
                jsonDataDictionary.put("Unique Ad ID", adID);
                ServiceManager.instance().getAnalytics().logEvent(3, eventName, jsonDataDictionary, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "Log Analytics Event :: " + eventName + " Ad Provider=" + providerName + " Times Per Session=" + preCounter);
        }
    }


    private void logAdEvent(String eventName, String providerName) {
        Analytics analyticsObject = ServiceManager.instance().getAnalytics();

        try {
            if(analyticsObject != null) {

                final JSONObject jsonDataDictionary = new JSONObject();
                jsonDataDictionary.put("Ad Provider", providerName);
                final String adID = mAdIds.get(providerName);
                String adIdTosend = adID != null ? adID : "NA";
                jsonDataDictionary.put("Unique Ad ID", adIdTosend);
                ServiceManager.instance().getAnalytics().logEvent(3, eventName, jsonDataDictionary, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the ad readiness of a provider; creates a unique ad id when the ad is ready
     */
    private void logAdIsReady(String providerName, boolean isReady) {
        if (ServiceManager.instance().getAnalytics() != null) {
            try {
                JSONObject jsonDataDictionary = new JSONObject();
                if (isReady ) {
                    // A fresh id is generated on every ready report. Later view, reward and close
                    // events for this provider carry the id of the most recent ready ad.
                    final String adID = UUID.randomUUID().toString();
                    mAdIds.put(providerName, adID);
                    jsonDataDictionary.put("Unique Ad ID", adID);
                }
                jsonDataDictionary.put("Ad Provider", providerName);
                jsonDataDictionary.put("Ad Is Ready", isReady);
                ServiceManager.instance().getAnalytics().logEvent(3, "Rewarded Ads Ad Is Ready", jsonDataDictionary , false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add to analytics event to log Rewarded Video ad availability
     */
    private void logAdIsReadyToApp(boolean isAdReady) {
        if(ServiceManager.instance().getAnalytics() != null) {
            String eventName = isAdReady ? "Application ad is ready" : "Application ad is not ready";

            // The availability event carries no parameters; the event name alone encodes the
            // state.
            ServiceManager.instance().getAnalytics().logEvent(3, eventName, null, false);
        }
    }
    //endregion

}
