/*
 * Decides when named ad locations (interstitial-style pop-ups) may be shown, and routes show
 * requests to the ad source configured for each location. Configuration builds a table of
 * locations from the "locationMgr" settings, and it is rebuilt when a fetch completes and at each
 * new session or app restart. The game calls reportLocation, then isLocationReady, then show.
 * Ready and show pass the request through gates on level, play time, display counts, intervals,
 * session numbers and per-source caps, and entries marked forceShow skip most of these gates.
 * Sources call back onLocationLoaded, onShown, onClosed and the other callbacks, which update the
 * shared visibility, banner, timing and attribute state and forward the events to the delegate.
 */
package com.privotec.publishingsdk.monetization.locationmgr;

import android.text.TextUtils;
import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.DelegateSyncMgr;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.monetization.None;
import com.privotec.publishingsdk.monetization.Source;
import com.privotec.publishingsdk.services.Banners;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;
import com.privotec.publishingsdk.services.InternalDisableable;
import com.privotec.publishingsdk.services.LocationMgrAttributes;
import com.privotec.publishingsdk.services.LocationMgrInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the location manager, the callback target for its sources, a configuration-fetch
 * listener and a lifecycle listener. All state is held in plain fields, and only the notify calls
 * use the object monitor.
 */
public class LocationMgrImpl extends AppLifeCycleDelegate implements LocationMgrInternal, LocationInternalDelegate, ConfigurationFetcherDelegate, InternalDisableable {

    /**
     * Location name that gets special handling: it can be shown only once per session, it is
     * announced to the delegate only once while mNotifyWhenSessionStartIsReady is set, and its
     * failures wake waiters without reaching the delegate.
     */
    public static final String LOCATION_SESSION_START = "sessionStart";
    public static final String TAG = LocationMgrImpl.class.getSimpleName();
    /**
     * Copied from the source in onClosed and exposed through isClosedByBackButton.
     */
    private boolean mIsClosedByBackButton = false;
    private boolean mIsPsdkReady = false;
    /**
     * Master switch that isLocationReady and isLocationConfigured honour. Once mPurchaseAd is set
     * it can no longer change.
     */
    private boolean mEnable = true;
    /**
     * Latch set by disable. When true, enable ignores every later call, including the "enable"
     * value from a configuration fetch.
     */
    private boolean mPurchaseAd = false;
    /**
     * Minimum level before non-forced locations are ready. It is only checked while mCheckLevel is
     * on.
     */
    private int mShowFromeLevel;
    /**
     * Thresholds read from configuration and multiplied by 1000 before being compared with the
     * time manager's totals. For example, gameTime 60 becomes 60000.
     */
    private long mShowFromGameTime;
    private long mShowFromSessionTime;
    /**
     * True from a successful show until onClosed or onShowFailed. While set, show rejects every
     * other location.
     */
    private boolean mIsLocationVisible;
    /**
     * Records whether a banner was visible when a pop-up was shown, so onClosed and onShowFailed
     * know to show it again.
     */
    private boolean mBannerIsShown;
    /**
     * Attributes of the location currently on screen. They are set by show, passed to onShown,
     * onClosed and onShowFailed, and reset to NO_SOURCE after closing or failure.
     */
    private long mAttributes;
    private ConfigurationFetcherHelper mConfigurationFetcher;
    /**
     * Maps each source name, as used in the "source" arrays of the configuration, to the object
     * that loads and shows ads for it.
     */
    private Map<String, Source> mSources;
    /**
     * Location table keyed by location name. It is rebuilt by initConfiguration and cleared at the
     * start of each session.
     */
    private Map<String, LocationData> mLocations;
    private DelegateSyncMgr mDelegate;
    private PublishingSDKAppInfo mAppInfo;
    /**
     * True while the delegate has not yet been told that sessionStart is loaded. It is cleared
     * when that notification is sent and set again when a configuration fetch finds no ready
     * source.
     */
    private boolean mNotifyWhenSessionStartIsReady;
    private Banners mBanners;
    /**
     * Creation time, used once by logSessionStartCacheTime to measure how long sessionStart took
     * to become ready. It is then set to -1 so the event is logged only once.
     */
    private long mStartTime;
    /**
     * Time of the last close of a non-forced location. The value -1 means none yet, and the
     * interval check is then skipped.
     */
    private long mLastDisaplyTime;
    /**
     * Enables the level gate. It is toggled by levelOfFirstPopupStatus.
     */
    private boolean mCheckLevel;
    /**
     * Session number in which sessionStart was last shown successfully, or -1. isLocationReady
     * compares it with the current session to allow at most one sessionStart per session.
     */
    private long mLastSessionStartSeenSessionNumber;
    /**
     * Index into mTimeIntervalSequence for the wait required before the next pop-up. show advances
     * it and onResume resets it to 0 at a new session.
     */
    private int mTimeIntervalSequenceIndex;
    /**
     * Required gaps between pop-ups. It always starts with 0, so the first pop-up of a session is
     * not delayed.
     */
    private List<Integer> mTimeIntervalSequence;
    private AppLifeCycleMgr mAppLifeCycleMgr;

    /**
     * Reads the thresholds, registers for lifecycle events and adds the built-in "none" source
     * before initConfiguration runs, so that "none" is cleared and configured with the rest.
     * Sources added later through addSource receive configuration only at the next fetch or new
     * session.
     */
    private LocationMgrImpl(PublishingSDKAppInfo appInfo, Map<String,Object> config, AppLifeCycleMgr appLifeCycleMgr, DelegateSyncMgr delegate) {
        this.mAppInfo = appInfo;
        mDelegate = delegate;
        mBannerIsShown = false;
        mSources = new HashMap<String, Source>();
        mLocations = new HashMap<String, LocationData>();
        mAttributes = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
        mConfigurationFetcher = new ConfigurationFetcherHelper(config, "locationMgr", this);
        mShowFromeLevel = mConfigurationFetcher.getInt("level", 0);
        mShowFromGameTime = mConfigurationFetcher.getInt("gameTime", 0) * 1000;
        mShowFromSessionTime = mConfigurationFetcher.getInt("sessionTime", 0) * 1000;
        mIsLocationVisible = false;
        mNotifyWhenSessionStartIsReady = true;
        mBanners = ServiceManager.instance().getBanners();
        mStartTime = Utils.now();
        mLastDisaplyTime = -1;
        mCheckLevel = false;
        mLastSessionStartSeenSessionNumber = -1;
        mTimeIntervalSequence = new ArrayList<Integer>();
        mAppLifeCycleMgr = appLifeCycleMgr;
        // Registering here makes onResume reset the interval index and rebuild the location table at
        // each new session or app restart.
        mAppLifeCycleMgr.register(this);
        addSource("none", new None(appInfo));
        initConfiguration();
    }

    /**
     * Stores the source under its configuration name, replacing any source already stored under
     * the same name. The cast to Source fails at run time for objects that are not a Source.
     */
    public void addSource(String service, Object source) {
        mSources.put(service, (Source) source);
    }

    /**
     * Turns the manager off before setting the latch, so enable(false) still takes effect, and
     * every later enable call is then ignored. Each non-forced location is then failed with this
     * object as caller. onLocationFailed accepts that call only where the location's source
     * currently reports ready, and for sessionStart it only wakes waiters.
     */
    public void disable() {
        enable(false);
        mPurchaseAd = true;
        for (String s : mLocations.keySet()) {
            LocationData locationData = mLocations.get(s);
            if (!locationData.force) {
                onLocationFailed(s, PublishingSDKErrors.PSDK_LOCATIONMGR_SERVICE_IS_DISABLED_ERROR, this);
            }
        }
    }

    @Override
    public long isLocationReady(String location) {
        return isLocationReady(location,false);
    }

    /**
     * Runs the gates in a fixed order and returns NO_SOURCE at the first one that fails, clearing
     * reported so that a later show needs a fresh reportLocation. A forced location skips every
     * gate except a missing entry, a missing source and the source's own readiness. On success it
     * returns the attributes of the location's current first source. ignorePsdkReady skips only
     * the PSDK readiness gate.
     */
    public long isLocationReady(String location ,boolean ignorePsdkReady) {
        LocationData ld = mLocations.get(location);
        long result;
        if (ld == null) {
            Log.d(TAG, "isLocationReady: location is not ready because no source is configured to location: " + location);
            result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
        } else if (mCheckLevel && ((GlobalData) ServiceManager.instance().getGlobalData()).getLevel() < mShowFromeLevel && !ld.force) {
                Log.d(TAG, "isLocationReady: current highest reported level is - " + ((GlobalData)ServiceManager.instance().getGlobalData()).getLevel() + ". While location manager is set to show from level - " + mShowFromeLevel + " will not show location: " + location);
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (ServiceManager.instance().getPsdkTimeManager().getTotalSessionTime() < mShowFromSessionTime && !ld.force) {
                Log.d(TAG, "isLocationReady: sessionTime has not passed. will not show location: " + location);
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (ServiceManager.instance().getPsdkTimeManager().getTotalGameTime() < mShowFromGameTime && !ld.force) {
                Log.d(TAG, "isLocationReady:  gameTime has not passed. will not show location: " + location);
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (ld.reportCountLock && !ld.force) {
                Log.d(TAG, "isLocationReady: location is not ready since showAfterXDisplays is " + ld.showEveryXDisplays + " and not enough displays have past");
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (!mIsPsdkReady && !ld.force && !ignorePsdkReady) {
                Log.d(TAG, "isLocationReady: location " + location + " is not ready because psdk is not ready");
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (!mEnable && !ld.force) {
                Log.d(TAG, "isLocationReady: location " + location + " is not ready because LocationMgr is disable");
                ld.reported = false;
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else {
                // sessionStart counts as seen when it was shown during the current lifecycle
                // session number.
                boolean locationIsSessionStart = (location.compareTo(LOCATION_SESSION_START) == 0);
                boolean alreadySeenInThisSession = mLastSessionStartSeenSessionNumber == ServiceManager.instance().getAppLifeCycleMgr().getSessionNumber();
                if (alreadySeenInThisSession && locationIsSessionStart && !ld.force) {
                    Log.d(TAG, "isLocationReady: location sessionStart is not ready because it was already was ready once in this session");
                    ld.reported = false;
                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                } else if (mTimeIntervalSequence.size() == 0) {
                    ld.reported = false;
                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                } else {
                    long timePassSinceLastPopupDisaply = 0;
                    // Before any non-forced pop-up has closed, the elapsed time stays 0 and the
                    // interval gate below is skipped because of the -1 check.
                    if(mLastDisaplyTime == -1){
                        Log.d(TAG,"isLocationReady: timePassSinceLastPopupDisaply: was not displayed yet");
                    } else {
                        timePassSinceLastPopupDisaply = Utils.now() - mLastDisaplyTime;
                        Log.d(TAG,"isLocationReady: timePassSinceLastPopupDisaply: " + timePassSinceLastPopupDisaply );
                    }
                    // The index is clamped to the last entry. With the default sequence [0, 15,
                    // 30], the first pop-up needs no wait, the second needs 15, and every later
                    // one needs 30, counted from the previous close.
                    long intervalBetweenPopups = mTimeIntervalSequence.get(Math.min(mTimeIntervalSequenceIndex, mTimeIntervalSequence.size() - 1));
                    Log.d(TAG,"isLocationReady: intervalBetweenPopups: " + intervalBetweenPopups );
                    if((timePassSinceLastPopupDisaply < intervalBetweenPopups) && !ld.force && (mLastDisaplyTime != -1)){
                        Log.d(TAG,"isLocationReady: location is not ready because the time pass since last popup is: " + timePassSinceLastPopupDisaply+ ", and the interval is: " + intervalBetweenPopups);
                        ld.reported = false;
                        result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                    } else {
                        long sessionNumber = mAppLifeCycleMgr.getSessionNumber();
                        // Session numbers come from the lifecycle manager. A location configured
                        // with firstDisplayAtSession 3 stays unready in sessions 1 and 2.
                        if (sessionNumber < ld.firstDisplayAtSession && !ld.force) {
                            Log.d(TAG, "isLocationReady: location is not ready location: " + location + ", because session number is: " + sessionNumber + ", and location's firstDisplayAtSession: " + ld.firstDisplayAtSession);
                            ld.reported = false;
                            result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                        } else {
                            Source source = mSources.get(ld.getSource());
                            if (source != null) {
                                if (sessionNumber < source.getFirstDisplayAtSession(location) && !ld.force) {
                                    Log.d(TAG, "isLocationReady: location is not ready location: " + location + ", because session number is: " + sessionNumber + ", and source's firstDisplayAtSession: " + source.getFirstDisplayAtSession(location));
                                    ld.reported = false;
                                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                                } else if (source.getConfiguredNumOfAppearancesInSession(location) <=  source.getTotalNumOfAppearancesInSession(location) && !ld.force) {
                                    Log.d(TAG, "isLocationReady: location is not ready location: " + location + ", because configuredNumOfAppearancesInSession is: " + source.getConfiguredNumOfAppearancesInSession(location) + ", and totalNumOfAppearancesInSession: " + source.getTotalNumOfAppearancesInSession(location));
                                    ld.reported = false;
                                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                                } else if (source.isLocationReady(location)) {
                                    // Sources named "none" or with unknown names map to NO_SOURCE
                                    // here, so such a location reports not ready even when its
                                    // source is ready.
                                    result = getAttributes(ld.getSource());
                                } else {
                                    Log.d(TAG, "isLocationReady: source - " + ld.getSource() + " is not ready for location: " + location);
                                    ld.reported = false;
                                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                                }
                            } else {
                                Log.d(TAG, "isLocationReady: location is not ready because no source is configured to location: " + location);
                                ld.reported = false;
                                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                            }
                        }
                    }
                }
            }

        return result;
    }

    public boolean isViewVisible() {
        return mIsLocationVisible;
    }

    /**
     * Only checks that the manager is enabled, that the location is in the table and that its
     * first source exists and is enabled. Unlike isLocationReady, a forced location does not
     * bypass the enable check.
     */
    public boolean isLocationConfigured(String location){
        boolean configured = false;
        if(mEnable) {
            LocationData ld = mLocations.get(location);
            if (ld != null) {
                Source source = mSources.get(ld.getSource());
                if (source != null) {
                    configured = source.isEnabled();
                }
            }
        }
        return configured;
    }

    /**
     * Delivers the failure on a new thread, so it runs apart from the caller of show and may
     * arrive before or after show returns.
     */
    private void callOnShownFailedInBG(final String location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mDelegate.onShowFailed(location, LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE);
            }
        }).start();
    }

        @Override
        public long show(String location) {
            LocationData ld = mLocations.get(location);
            long result;
            if (ld == null) {
                Log.e(TAG, "location - " + location + " was called to show, although it is not exist in the configuration - will not show location.");
                callOnShownFailedInBG(location);
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else if (ld != null && !ld.reported && !ld.force) {
                Log.e(TAG, "location - " + location + " was called to show, although it was not reported - will not show location.");
                callOnShownFailedInBG(location);
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            } else {
                ld.reported = false;

                if ((ServiceManager.instance().getRewardedAdsService() != null) && (ServiceManager.instance().getRewardedAdsService().isAdPlaying())) {
                    Log.d(TAG, "show: location " + location + " cant be shown because RV is playing");
                    callOnShownFailedInBG(location);
                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                } else if (mIsLocationVisible) {
                    Log.d(TAG, "show: location " + location + " cant be shown because one of the location is allready in view");
                    callOnShownFailedInBG(location);
                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                } else if (isLocationReady(location) == LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE) {
                    callOnShownFailedInBG(location);
                    result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                } else {
                    Source source = mSources.get(ld.getSource());
                    if (source != null && source.show(location)) {
                        ((DelegateSyncMgr) ServiceManager.instance().getDelegateSync()).removeMethodCall("LocationMgrDelegate", "onClosed", location);

                        if (location != null && location.compareTo(LOCATION_SESSION_START) == 0) {
                            mLastSessionStartSeenSessionNumber = ServiceManager.instance().getAppLifeCycleMgr().getSessionNumber();
                        }
                        if (mBanners != null) {
                            mBannerIsShown = mBanners.isShown();
                            if (mBannerIsShown) {
                                mBanners.hide();
                            }
                        }
                        mIsLocationVisible = true;
                        if (!ld.force) {
                            source.incrementTotalNumOfAppearancesInSession(ld.getSource());
                            // Advances only while a later entry exists, so the index stops at the
                            // last interval.
                            if (mTimeIntervalSequence.size() > mTimeIntervalSequenceIndex + 1) {
                                mTimeIntervalSequenceIndex++;
                            }
                        }
                        // Kept in mAttributes so that onShown, onClosed and onShowFailed report
                        // the attributes of this display.
                        mAttributes = getAttributes(ld.getSource());
                        result = mAttributes;
                    } else {
                        callOnShownFailedInBG(location);
                        result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
                    }
                }
            }
            return result;
        }

    /**
     * Maps a source name to attribute flags. Only "appShelf", "chartboost", "interstitial" and
     * "promotionPage" produce SOURCE_EXIST, and the chartboost and interstitial sources also set
     * PLAYING_MUSIC. null, "none" and any other name give NO_SOURCE.
     */
    private long getAttributes(String source) {
        long result;
        if (source == null) {
            result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
        } else {
            result = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
            if (source.compareTo("appShelf") == 0) {
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_SOURCE_EXIST;
            } else if (source.compareTo("chartboost") == 0) {
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_SOURCE_EXIST | LocationMgrAttributes.LOCATION_MGR_ATTR_PLAYING_MUSIC;
            } else if (source.compareTo("interstitial") == 0) {
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_SOURCE_EXIST | LocationMgrAttributes.LOCATION_MGR_ATTR_PLAYING_MUSIC;
            } else if (source.compareTo("promotionPage") == 0) {
                result = LocationMgrAttributes.LOCATION_MGR_ATTR_SOURCE_EXIST;
            }
        }
        return result;
    }

    @Override
    public void enable(boolean enabled) {
        if (mPurchaseAd == false) {
            mEnable = enabled;
        }
    }

    @Override
    public void onLocationLoaded(String location, Object caller) {
        Log.d(TAG, "onLocationLoaded " + location);
        LocationData ld = mLocations.get(location);
        if (ld != null) {
            Source source = mSources.get(ld.getSource());
            if (source != null && (source == caller || source.isLocationReady(location))) {
                boolean locationIsSessionStart = ((location != null) && (location.compareTo(LOCATION_SESSION_START) == 0));
                if (!locationIsSessionStart || mNotifyWhenSessionStartIsReady) {
                    if (locationIsSessionStart) {
                        logSessionStartCacheTime(getSourceName(caller));
                        this.mNotifyWhenSessionStartIsReady = false;
                        // wake up anyone waiting for the session start location
                        synchronized (this) {
                            this.notify();
                        }
                    }
                    mDelegate.onLocationLoaded(location, getAttributes(ld.getSource()));
                }
            }
        }
    }

    @Override
    public void onLocationFailed(String location, PublishingSDKErrors error, Object caller) {
        Log.d(TAG, "onLocationFailed " + location);
        LocationData ld = mLocations.get(location);
        if (ld != null ) {
            Source source = mSources.get(ld.getSource());
            if (source != null && (source == caller || source.isLocationReady(location))) {
                boolean locationIsSessionStart = ((location != null) && (location.compareTo(LOCATION_SESSION_START) == 0));
                if (locationIsSessionStart) {
                    synchronized (this) {
                        this.notify();
                    }
                } else {
                    mDelegate.onLocationFailed(location, error);
                }
            }
        }
    }

    @Override
    public void onShown(String location, Object caller) {

        LocationData ld = mLocations.get(location);
        if (ld != null && !ld.force) {
            ld.reportCountLock = true;
            ld.removeSource();
            String source = getSourceName(caller);
            logAnalytics("Location Manager Pop Ups - Impression", "location", location, "source", source);
        }
          if (caller != null && caller.getClass().getSimpleName().compareTo("AppShelfServiceImpl") != 0) {
            mDelegate.onStartAnimationEnded();
        }
        mDelegate.onShown(location, mAttributes);
    }

    @Override
    public void onShowFailed(String location, Object caller) {
        if (mBannerIsShown) {
            mBanners.show();
        }
        mIsLocationVisible = false;
        mDelegate.onShowFailed(location, mAttributes);
        mAttributes = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
    }

    @Override
    public void onClosed(String location, Object caller) {
        Source source = caller instanceof Source ? (Source) caller : null;
        if (source != null) {
            mIsClosedByBackButton = source.isClosedByBackButton();
        }
        mIsLocationVisible = false;
        if (mBannerIsShown) {
            mBanners.show();
        }
        LocationData ld = mLocations.get(location);
        if (ld != null && !ld.force) {
            mLastDisaplyTime = Utils.now();
        }
        mDelegate.onClosed(location, mAttributes);
        mAttributes = LocationMgrAttributes.LOCATION_MGR_ATTR_NO_SOURCE;
        if (ld != null) {
            Source source1 = mSources.get(ld.getSource());
            if (source1 != null && source1.isLocationReady(location)) {
                onLocationLoaded(location, source1);
            }
        }
    }

    @Override
    public void onClicked(String location, Object caller) {
        LocationData ld = mLocations.get(location);
        if (ld != null && !ld.force) {
            String source = getSourceName(caller);
            logAnalytics("Location Manager Pop Ups - Click", "location", location, "source", source);
        }
    }

    @Override
    public void onConfigurationFetched(boolean succeed) {
        mShowFromeLevel = mConfigurationFetcher.getInt("level", 0);
        mShowFromGameTime = mConfigurationFetcher.getInt("gameTime", 0) * 1000;
        mShowFromSessionTime = mConfigurationFetcher.getInt("sessionTime", 0) * 1000;
        initConfiguration();

        boolean enabled = mConfigurationFetcher.getBool("enable", true);
        enable(enabled);
        for (Map.Entry<String, Source> entry : mSources.entrySet()) {
            Source source = entry.getValue();
            if (mEnable && mNotifyWhenSessionStartIsReady && source.isLocationReady(LOCATION_SESSION_START)) {
                logSessionStartCacheTime(entry.getKey());
                this.mNotifyWhenSessionStartIsReady = false;
                mDelegate.onLocationLoaded(LOCATION_SESSION_START, getAttributes(entry.getKey()));
                return;
            }
        }
        this.mNotifyWhenSessionStartIsReady = true;
    }

    private void logSessionStartCacheTime(String source) {
        // mStartTime is reset to -1 after the first call, so only one cache-time event is ever
        // logged. Values above 120 are grouped as "120+".
        if (mStartTime > 0) {
            long sessionStartCacheTime = Utils.now() - mStartTime;
            mStartTime = -1;
            logAnalytics("start session pop up cache - post launch", "cache_time", (sessionStartCacheTime <= 120) ? Long.toString(sessionStartCacheTime) : "120+", "source", source);
        }
    }

    /**
     * Sends a two-parameter event at level 3 when an analytics service exists. A failure to build
     * the JSON only prints the stack trace.
     */
    private void logAnalytics(String event, String param, String value, String param2, String value2) {
        try {
            JSONObject params = new JSONObject();
            params.put(param, value);
            params.put(param2, value2);
            if (ServiceManager.instance().getAnalytics() != null) {
                ServiceManager.instance().getAnalytics().logEvent(3, event, params, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps known source implementations to short analytics labels, matched by simple class name.
     * Unknown classes and null give null.
     */
    private String getSourceName(Object caller) {
        String source = null;
        if (caller != null) {
            String callerClassName = caller.getClass().getSimpleName();
            if (callerClassName.compareTo("AppShelfServiceImpl") == 0) {
                source = "app shelf";
            } else if (callerClassName.compareTo("ChartboostImpl") == 0) {
                source = "CB";
            } else if (callerClassName.compareTo("InterstitialsImpl") == 0) {
                source = "inter";
            } else if (callerClassName.compareTo("PromotionPageImpl") == 0) {
                source = "Promotion Page";
            }
        }
        return source;
    }

    /**
     * Rebuilds the interval sequence every time. The source and location tables are rebuilt only
     * when both "sources" and "locations" objects are present, and otherwise they are left
     * unchanged. Reported flags survive a rebuild by location name, and every source then receives
     * the same map from source name to the locations that list it.
     */
    private void initConfiguration() {
        mTimeIntervalSequence.clear();
        mTimeIntervalSequence.add(0);

        JSONArray timeIntervalSequence = mConfigurationFetcher.getJSONArray("timeIntervalSequence");
        if (timeIntervalSequence != null) {
            for (int i = 0; i < timeIntervalSequence.length(); i++) {
                try {
                    int time = timeIntervalSequence.getInt(i);
                    // Configured intervals are raised to at least 5. For example, [3, 20] becomes
                    // [0, 5, 20]. An entry that cannot be parsed is skipped.
                    mTimeIntervalSequence.add(Math.max(time, 5));
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse timeIntervalSequence at index: " + i + "" + e.getMessage());
                }
            }
        }

        // no intervals configured - fall back to the default sequence
        if (mTimeIntervalSequence.size() == 1) {
            mTimeIntervalSequence.add(15);
            mTimeIntervalSequence.add(30);
        }
        JSONObject sources = mConfigurationFetcher.getJSONObject("sources");
        JSONObject locations = mConfigurationFetcher.getJSONObject("locations");
        if ((sources != null) && (locations != null)) {
            for (Map.Entry<String, Source> entry : mSources.entrySet()) {
                Source source = entry.getValue();
                // Each source loses its old locations and its appearance count before receiving
                // its per-source settings, even when it has no entry under "sources".
                source.clearLocations();
                source.resetTotalNumOfAppearancesInSession(entry.getKey());

                JSONObject sourceConfig = null;
                try {
                    sourceConfig = sources.getJSONObject(entry.getKey());
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse source configuration, exception: " + e.getMessage());
                }
                if (sourceConfig != null) {
                    if (sourceConfig.has("firstDisplayAtSession")) {
                        try {
                            source.setFirstDisplayAtSession(sourceConfig.getInt("firstDisplayAtSession"), entry.getKey());
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse firstDisplayAtSession, exception: " + e.getMessage());
                        }
                    }
                    if (sourceConfig.has("numOfAppearancesInSession")) {
                        try {
                            source.setConfiguredNumOfAppearancesInSession(sourceConfig.getInt("numOfAppearancesInSession"), entry.getKey());
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse numOfAppearancesInSession, exception: " + e.getMessage());
                        }
                    }
                }
            }

            // Remembers which locations were reported before the table is cleared, so a pending
            // report is not lost when a configuration fetch rebuilds the table.
            Set<String> reportedLocations = new HashSet<String>();
            for (String key : mLocations.keySet()) {
                LocationData ld = mLocations.get(key);
                if (ld != null && ld.reported) {
                    reportedLocations.add(key);
                }
            }

            mLocations.clear();

            Map<String, Set<String>> locationsMap = new HashMap<String, Set<String>>();
            Set<String> ppLocations = new HashSet<String>();
            Set<String> interLocations = new HashSet<String>();
            Set<String> cbLocations = new HashSet<String>();
            Set<String> appShelfLocations = new HashSet<String>();

            Iterator<String> iterator = locations.keys();
            while (iterator.hasNext()) {
                try {
                    JSONArray source = null;
                    int firstDisplayAtSession = 1;
                    int showEveryXDisplays = 1;
                    String locationName = iterator.next();
                    LocationData ld = mLocations.get(locationName);
                    if (ld != null) {
                        ld.reported = false;
                    }
                    JSONObject location = locations.getJSONObject(locationName);
                    // showEveryXDisplays is read only inside this branch, so without
                    // firstDisplayAtSession both values stay at 1. If firstDisplayAtSession parses
                    // but showEveryXDisplays does not, the parsed session number is kept and the
                    // count stays 1.
                    if (location.has("firstDisplayAtSession")) {
                        try {
                            firstDisplayAtSession = location.getInt("firstDisplayAtSession");
                            showEveryXDisplays = location.getInt("showEveryXDisplays");
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse firstDisplayAtSession, exception: " + e.getMessage());
                        }
                    }
                    if (location.has("source")) {
                        try {
                            source = location.getJSONArray("source");
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse source, exception: " + e.getMessage());
                        }
                    }
                    boolean force = false;
                    if (location.has("forceShow")) {
                        try {
                            force = location.getBoolean("forceShow");
                        } catch (JSONException e) {
                            Log.e(TAG, "failed to parse force, exception: " + e.getMessage());
                        }
                    }
                    // A location without a parsable "source" array is left out of the table, so
                    // isLocationReady and show treat it as unknown.
                    if (source != null) {
                        LocationData locationData = new LocationData(source, firstDisplayAtSession, showEveryXDisplays, force);
                        locationData.reported = reportedLocations.contains(locationName);
                        mLocations.put(locationName, locationData);
                        // Every source named anywhere in the array registers the location, not
                        // just the first one, since onShown may rotate to later sources. Names
                        // other than the four known ones are not added to the map.
                        for (int i = 0; i < source.length(); i++) {
                            try {
                                if (source.getString(i).equals("promotionPage")) {
                                    ppLocations.add(locationName);
                                } else if (source.getString(i).equals("chartboost")) {
                                    cbLocations.add(locationName);
                                } else if (source.getString(i).equals("interstitial")) {
                                    interLocations.add(locationName);
                                } else if (source.getString(i).equals("appShelf")) {
                                    appShelfLocations.add(locationName);
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "failed to parse source name for location, exception: " + e.getMessage());
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse location name, exception: " + e.getMessage());
                }
            }
            locationsMap.put("chartboost", cbLocations);
            locationsMap.put("interstitial", interLocations);
            locationsMap.put("promotionPage", ppLocations);
            locationsMap.put("appShelf", appShelfLocations);
            for (Source src : mSources.values()) {
                src.setLocations(locationsMap);
            }
        }
    }

    @Override
    public void reportLocation(String location) {
        LocationData ld = mLocations.get(location);
        if (ld != null && !ld.force) {
            Log.v(TAG, "reportLocation called for location - " + location);
            ld.reported = true;
            if (ld.reportCountLock) {
                ld.reports++;
                ld.reportCountLock = ((ld.reports % ld.showEveryXDisplays == 0) ? false : true);
                Log.v(TAG, "counting report for location - " + location + ". num of reports - " + ld.reports + ". " + (ld.reportCountLock ? "will show on next display." : "will NOT show on next display."));
            }
        }
    }

    @Override
    public void onPsdkReady() {
        mIsPsdkReady = true;
    }

    @Override
    public void onPsdkNotReady() {
        mIsPsdkReady = false;
    }

    @Override
    public long isLocationReadyIgnorePsdkReadyness(String location) {
        return isLocationReady(location,true);
    }

    public boolean isClosedByBackButton() {
        return mIsClosedByBackButton;
    }

    /**
     * Comma-separated names of the configured locations, in HashMap iteration order.
     */
    public String getLocations() {
        return TextUtils.join(",", mLocations.keySet());
    }

    /**
     * Turns the level gate in isLocationReady on or off.
     */
    public void levelOfFirstPopupStatus(boolean enabled) {
        Log.v(TAG, "levelOfFirstPopupStatus: set to " + enabled);
        mCheckLevel =  enabled;
    }

    @Override
    public void onResume(AppLifeCycleResumeState resumeState) {
       if ((resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION) || (resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP)) {
           mTimeIntervalSequenceIndex = 0;
           // The table is built anew from the current configuration, so the per-session report
           // state starts over while configured locations (sessionStart among them) stay known.
           mLocations.clear();
           initConfiguration();
       }
    }

    /**
     * Per-location settings and display counters. source holds the ordered source names, and the
     * first one is the active source.
     */
    private class LocationData {

        public boolean reported;
        public boolean force;
        public List<String> source;
        public int firstDisplayAtSession;
        public Integer showEveryXDisplays;
        public Integer reports;
        public boolean reportCountLock;

        /**
         * Names that cannot be read are skipped. reportCountLock starts armed unless
         * showEveryXDisplays is 1, so such a location first needs showEveryXDisplays reports.
         */
        public LocationData(JSONArray source, int firstDisplayAtSession, int showEveryXDisplays, boolean force) {
            this.force = force;
            this.source = new ArrayList<String>();
            for (int i = 0; i < source.length(); i++) {
                try {
                    this.source.add(source.getString(i));
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse source name for location, exception: " + e.getMessage());
                }
            }
            this.firstDisplayAtSession = firstDisplayAtSession;
            this.showEveryXDisplays = showEveryXDisplays;
            this.reports = 0;
            this.reportCountLock = (showEveryXDisplays == 1) ? false : true;
        }

        /**
         * Returns null for an empty list. getAttributes maps null to NO_SOURCE, and the source
         * lookup with null finds nothing.
         */
        public String getSource() {
            return source.isEmpty() ? null : source.get(0);
        }

        /**
         * Never removes the last name, so a location with at least one source always keeps one.
         */
        public void removeSource() {
            if (this.source.size() > 1) {
                this.source.remove(0);
            }
        }
    }
}
