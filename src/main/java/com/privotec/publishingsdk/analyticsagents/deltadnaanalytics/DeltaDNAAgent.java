/*
 * Bridges the publishing SDK's analytics agent interface to the deltaDNA SDK. agentConfigure
 * decides once per configuration whether this device reports at all, using a lock flag in
 * LocalStorage, the analytics key stored in SharedPreferences and a one-time random lottery on the
 * first session after install, then initialises and starts the deltaDNA SDK. agentModifyParams
 * stamps version, time and extras fields onto outgoing params, and agentLogEvent filters,
 * completes and queues them. Lifecycle, attribution and engagement calls go to the same deltaDNA
 * instance, and every recordEvent call is queued on one single-thread executor.
 */
package com.privotec.publishingsdk.analyticsagents.deltadnaanalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.Params;
import com.deltadna.android.sdk.exceptions.NotInitialisedException;
import com.deltadna.android.sdk.helpers.ClientInfo;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.privotec.publishingsdk.analytics.AnalyticsAgent;
import com.privotec.publishingsdk.analytics.StorageManager;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocalStorage;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AnalyticsDelegate;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DeltaDNAAgent extends AnalyticsAgent {
    private static final String COLLECT_HOSTNAME = "collectUrl";
    private static final String ENGAGE_HOSTNAME = "engageUrl";
    /**
     * LocalStorage key of the lockout flag; once it is true, agentConfigure returns false on every
     * later run unless activateAllUsers is set.
     */
    private static final String LOCK = "ddnaLock";
    private static final String TAG = DeltaDNAAgent.class.getSimpleName();
	private static final String NOT_AVAILABLE = "NA";

    /**
     * Doubles as the SharedPreferences entry name under which the enrolled analytics key is
     * stored, not only as the config key for the lottery percentage.
     */
    private static final String USER_ENABLE_PERCENTAGE = "activateUsers";
    private static final String ACTIVATE_ALL_USERS = "activateAllUsers";
    private static final String FLUSH_RATE = "flushRate";
    private static final String LTV_ONLY = "ltvOnly";

    /**
     * Seeded from config at construction; cleared after the first lottery pass in agentConfigure
     * and by onResume once the session number exceeds 1, so the lottery can run at most once per
     * agent.
     */
    private boolean mFirstSessionAfterInstall = false;
    private boolean mLtvOnly = false;
    /**
     * When mLtvOnly is set, only events whose names exactly match one of these, case-sensitively,
     * are sent.
     */
    private String[] mLtvOnlyEventNames = {"adShow", "transaction", "appsFlyerAttribution", "abTest", "gameEnded", "gameStarted", "newUser" , "clientDevice",
            "subscriptionStarted" };

    /**
     * Makes the first onResume after construction a no-op, so gameStarted and newSession are
     * triggered only by later resumes.
     */
    private boolean mFirstTime = true;

    /**
     * Keeps its last value when the user-data lookup yields null; agentLogEvent sends "NA" while
     * it is still null.
     */
    private String mTTID;

    private JSONObject mExtras = null;

    /**
     * A single worker thread runs all recordEvent calls in submission order, off the caller's
     * thread.
     */
    private ExecutorService mExecutionPool;

    public DeltaDNAAgent(PublishingSDKAppInfo appInfo, final Map<String, Object> config,
            StorageManager storageManager, AppLifeCycleMgr appLifeCycleMgr,
            AnalyticsDelegate delegate) {

		super(appInfo, config, storageManager, appLifeCycleMgr, delegate);

        mFirstSessionAfterInstall = mConfig.getBool("isFirstSessionAfterInstall", false);

        mExtras = new JSONObject();
        mExecutionPool = Executors.newSingleThreadExecutor();
	}

	@Override
	protected boolean agentConfigure(boolean firstTimeConfigure) {

        LocalStorage localStorage = new LocalStorage(mAppInfo.getActivity());
        boolean analyticsLocked;
        boolean enabled = false;

        // Refreshed before any early return so events carry the current user id even when this
        // agent ends up disabled.
        updateTTID();

        ConfigurationFetcherHelper cfgHelper = mConfig.getHelper(getServiceParamKey());

        // A forced enable skips both the stored lock and the key-change lockout below.
        boolean forceEnable = cfgHelper.getBool(ACTIVATE_ALL_USERS, false);

        mLtvOnly = cfgHelper.getBool(LTV_ONLY, false);

        if (!forceEnable) {
            analyticsLocked = localStorage.getBoolean(LOCK, false);
            if (analyticsLocked)
            {
                Log.v(TAG, "user is locked out of delta dna reporting. this happens when configuration changes.");
                return enabled;
            }
        }


        // disable delta DNA if key changes and forceEnable is false
        String keyInPersistency = getKeyFromPersistency();
        // A null stored key means no key has been enrolled on this device yet, so there is nothing
        // to compare against.
        if (keyInPersistency == null || mKey.equals(keyInPersistency)) {
            // don't disable
        } else {
            // analytics key has changed. need to disable Delta DNA
            if (getDDNAInstance() != null) {
                // The running SDK is stopped even when forceEnable will restart it below with the
                // new key.
                getDDNAInstance().stopSdk();
            }

            if (!forceEnable) {
                // Persisting the lock makes the check above return early on every later launch as
                // well.
                localStorage.setBoolean(LOCK, true);
                return enabled;
            }
        }

        // Enters when forced, on the first session after install with nothing stored, or when the
        // stored key equals the current one; otherwise the block is skipped and the method still
        // reaches the enabled = true return without starting the SDK.
        if (forceEnable ||
                (mFirstSessionAfterInstall && keyInPersistency == null) ||
                (mKey != null && keyInPersistency != null && mKey.equals (keyInPersistency))) {
            // either an existing analytics key that supposed to win the lottery and reported before
            // or this is first install - all these users are enabled.

            String collectUrl = cfgHelper.getString(COLLECT_HOSTNAME);
            String engageUrl = cfgHelper.getString(ENGAGE_HOSTNAME);

            int enablePercentage = cfgHelper.getInt(USER_ENABLE_PERCENTAGE, 100);

            boolean lotteryWon = false;

            if (forceEnable) {
                // this is a user that survived configuration versions
                // now swithching to delta DNA - so key becomes the deltaDNA key that either won the lottery or not
                lotteryWon = true;
                logKeyToPersistency(mKey);
            } else if (mFirstSessionAfterInstall) {

                Log.v(TAG, "Performing lottery - percentage is set to " + enablePercentage);

                // performing random lottery
                Random rand = new Random();
                // nextInt(99) + 1 yields 1 to 99; with activateUsers at 50, draws 1 to 50 win, 50
                // of 99 values, and any percentage of 99 or more always wins.
                int n = rand.nextInt(99) + 1;

                if (n <= enablePercentage) {
                    logKeyToPersistency (mKey);
                    lotteryWon = true;
                    Log.v(TAG, "lottery won");
                }
            } else if (!mFirstSessionAfterInstall) {
                // this is not a user that survived config versions
                // and this is not the first session after install, which would result in another lottery.
                Log.v(TAG, "Not performing lottery since this is not first install.");
            }

            // Cleared whichever branch ran, so a second configure pass cannot redraw the lottery.
            mFirstSessionAfterInstall = false;

            // A lost draw stores no key, so this path returns false now; a later launch that is no
            // longer a first session skips the lottery and never enrols.
            if (!lotteryWon && keyInPersistency == null) {
                Log.v(TAG, "Disabling Delta DNA since did not win lottery");
                return false;
            }

            // Initialise only when no instance exists or it is stopped, such as after the
            // key-change stop above, so an already running SDK is reused.
            if (getDDNAInstance() == null || (getDDNAInstance() != null && !getDDNAInstance().isStarted())) {
                Log.v(TAG, "Initializing Delta DNA SDK");
                DDNA.Configuration configuration = new DDNA.Configuration(
                        mAppInfo.getActivity().getApplication(), mKey, collectUrl, engageUrl);

                configuration.clientVersion (mAppInfo.getAppVer());

                DDNA.initialise(configuration);
            }

            if (getDDNAInstance() != null) {
                getDDNAInstance().getSettings().setDebugMode(true);
                // Upload interval in seconds, 30 unless flushRate is configured.
                getDDNAInstance().getSettings().setBackgroundEventUploadRepeatRateSeconds(
                        cfgHelper.getInt(FLUSH_RATE, 30));

                getDDNAInstance().startSdk();
                // Runs after startSdk, so a started instance normally ends stored-events mode
                // here.
                determineStorageMode();
            }
        }

        enabled = true;

		return enabled;
	}

	/**
	 * Reads the enrolled analytics key from the psdkDeltaDna preferences file; null when it was
	 * never written.
	 */
	private String getKeyFromPersistency() {
		SharedPreferences sp = mAppInfo.getActivity().getSharedPreferences("psdkDeltaDna",
				Context.MODE_PRIVATE);
		String value = sp.getString(USER_ENABLE_PERCENTAGE, null);
		return value;
	}

	private void logKeyToPersistency(String key) {
		SharedPreferences sp = mAppInfo.getActivity().getSharedPreferences("psdkDeltaDna",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(USER_ENABLE_PERCENTAGE, key);
		// apply updates the in-memory preferences at once and writes to disk asynchronously.
		edit.apply();
	}

    private boolean isLtvOnlyEventName (String eventName) {
        boolean isLtvOnlyEvent = false;
        // No early exit; a null eventName never matches and yields false.
        for (String str : mLtvOnlyEventNames) {
            if (eventName != null && eventName.equals(str)) {
                isLtvOnlyEvent = true;
            }
        }

        return  isLtvOnlyEvent;
    }

	@Override
	protected boolean agentLogEvent(final String eventName, JSONObject params) {
		boolean ret = true;

        // Events filtered out in ltvOnly mode return true although nothing is sent.
        if (!mLtvOnly || isLtvOnlyEventName(eventName)) {

            validateParams(eventName, params);

            try {
                if (getDDNAInstance() != null) {
                    // send event

                    // idfa is never reported
                    params.put("idfa", NOT_AVAILABLE);

                    // put ttID
                    params.put("ttID", mTTID != null ? mTTID : NOT_AVAILABLE);

                    // isNull is true for a missing or JSON-null key, so caller-supplied versions
                    // are kept and only gaps are filled.
                    if (params.isNull("appVersion") && mAppInfo != null && mAppInfo.getAppVer() != null) {
                        params.put("appVersion", mAppInfo.getAppVer());
                    }

                    if (params.isNull("gldVersion")) {
                        // Stays "NA" unless the runtime config supplies a version.
                        params.put("gldVersion", NOT_AVAILABLE);
                        if (ServiceManager.instance().getRuntimeConfig() != null && ServiceManager.instance().getRuntimeConfig().getGldVersion() != null) {
                            String gldVersion = ServiceManager.instance().getRuntimeConfig().getGldVersion();
                            params.put("gldVersion", gldVersion);
                        }
                    }

                    if (params.isNull("psdkVersion")) {
                        params.put("psdkVersion", "4.20.99.1");
                    }

                    Log.v(getName(), "sent event - " + eventName + " with Params : " +
                            (params != null ? params.toString() : "null"));
                    final Event event = params != null ? new Event(eventName, new Params(params)) :
                            new Event(eventName);

                    // The instance is fetched again on the worker thread when the event is
                    // recorded.
                    mExecutionPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            getDDNAInstance().recordEvent(event);
                        }
                    });

                } else {
                    // false tells the caller the SDK is not initialised and the event was dropped.
                    ret = false;
                }
            } catch (Exception e) {
                Log.e(TAG, " Falied Sending " + eventName + " .Exception - " + e.getMessage());
                ret = false;
            }
        }

		return ret;
	}

	private void determineStorageMode() {
		// this is uninitialized
		if (getDDNAInstance() != null && !getDDNAInstance().isStarted()) {
			// we need to store events in this mode
			mStoreEventsMode = true;
		} else {
			endStoredMode();
		}

		Log.v(TAG, "DEBUG storage mode determined - mStoreEventsMode = " + mStoreEventsMode);
	}


	private void updateTTID() {
		String ttId = null;
		if (ServiceManager.instance() != null && ServiceManager.instance().getUserData() != null) {
			ttId = ServiceManager.instance().getUserData().getUserId();
		}

		if (ttId != null) {
			mTTID = ttId;
		}
	}

	@Override
	protected JSONObject agentModifyParams(String eventName, JSONObject params) {

		// Params carrying both time fields are treated as already stamped, so only the extras are
		// merged again.
		if (params != null && params.has("timeSinceInstall") && params.has("timeInSession")) {
			// params already carry the time fields - only merge extras
			params = Utils.mergeJsons(params, mExtras, true);

		} else {
			try {
				if (params == null) {
					params = new JSONObject();
				}

				String gldVersion = NOT_AVAILABLE;
				if (ServiceManager.instance().getRuntimeConfig() != null && ServiceManager.instance().getRuntimeConfig() != null && ServiceManager.instance().getRuntimeConfig().getGldVersion() != null) {
					gldVersion = ServiceManager.instance().getRuntimeConfig().getGldVersion();
				}

				if (gldVersion != null) {
					params.put("gldVersion", gldVersion);
				}

				if (mAppInfo != null && mAppInfo.getAppVer() != null) {
					params.put("appVersion", mAppInfo.getAppVer());
				}

				params.put("psdkVersion", "4.20.99.1");

				// Milliseconds are converted to whole seconds by truncation, e.g. 125400 ms gives
				// 125.
				params.put("timeSinceInstall", (int) (getPsdkTimeManager().getTotalGameTime() / 1000.0F));
				params.put("timeInSession", (int) (getPsdkTimeManager().getTotalSessionTime() / 1000.0F));

				// merge extras into params
				params = Utils.mergeJsons(params, mExtras, true);

			} catch (JSONException e) {
				// On failure the params are returned with whatever fields were added before the
				// exception.
				e.printStackTrace();
			} catch (Exception e) {
                e.printStackTrace();
            }
		}

		return params;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		super.onStop();

		try {
			if (getDDNAInstance() != null) {
				// Send event - gameEnded
                mExecutionPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        getDDNAInstance().recordEvent("gameEnded");
                    }
                });
			}
		} catch (Exception e) {
            Log.e(TAG, "Failed sending event gameEnded. Exception - " + e.getMessage());
        }
	}

	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {

        if (mEnabled) {
            if (mFirstTime) {
                mFirstTime = false;
            } else {
                // Only new-session and restart resumes open a deltaDNA session; other resumes
                // still send gameStarted below.
                if (resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION
                        || resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
                    // Session numbers above 1 mean this is no longer the first session after
                    // install.
                    if (ServiceManager.instance().getAppLifeCycleMgr().getSessionNumber() > 1) {
                        mFirstSessionAfterInstall = false;
                    }

                    // new session started, startNewSession
                    if (getDDNAInstance() != null && getDDNAInstance().isStarted()) {
                        getDDNAInstance().newSession();
                    }
                }

				// Sent on every resume after the first one while enabled, whatever the resume
				// state.
				sendGameStartedEvent();
            }
		}
	}

	private void sendGameStartedEvent() {
		if (mEnabled && getDDNAInstance() != null && getDDNAInstance().isStarted()) {
            Log.d("DeltaDNA", "Sending 'gameStarted' event");

            // Parameters are read now on the calling thread; only recordEvent is deferred to the
            // executor.
            final Event gameStartedParams = new Event("gameStarted").putParam(
                    "clientVersion", mAppInfo.getAppVer()
            ).putParam(
                    "androidRegistrationID", getDDNAInstance().getRegistrationId()
            ).putParam(
                    "userLocale", ClientInfo.locale()
            );

            try {
                mExecutionPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        getDDNAInstance().recordEvent(gameStartedParams);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Failed sending event gameStarted. Exception - " + e.getMessage());
            }
		}
	}


	@Override
	public void onPaused() {
	}

	@Override
	public String getName() {
		return TAG;
	}


    /**
     * Turns the SDK's NotInitialisedException into null, which is why every caller null-checks the
     * result.
     */
    private DDNA getDDNAInstance() {
        DDNA ddna = null;

        try {
            ddna = DDNA.instance();
        } catch (NotInitialisedException e) {
        }

        return ddna;
    }

    @Override
	protected String getServiceParamKey() {
		// Config section name under which activateUsers, flushRate, ltvOnly and the URLs are
		// looked up.
		return "deltaDna";
	}

    @Override
    protected void finalize() throws Throwable {
        // Stops a started SDK when this agent is garbage collected.
        if (getDDNAInstance() != null && getDDNAInstance().isStarted()) {
            getDDNAInstance().stopSdk();
        }
        super.finalize();
    }

    @Override
    public String getCustomerUserId() {

        // null unless the SDK is initialised and started.
        return getDDNAInstance() != null && getDDNAInstance().isStarted() ? getDDNAInstance().getUserId() : null;
    }

    private static final String IS_FB = "is_fb";


    @Override
    public void reportAttributionEvent(Map<String, String> conversionData) {
        if (mEnabled && getDDNAInstance() != null && getDDNAInstance().isStarted()) {
            // Boolean.valueOf yields true only for "true" in any case; a missing is_fb yields
            // false.
            Boolean isFb = Boolean.valueOf(conversionData.get(IS_FB));

            try {
                JSONObject params = new JSONObject();

                // A missing or empty media_source is reported as ORGANIC here and in
                // afAttrMediaSource.
                if (conversionData.get("media_source") != null && conversionData.get("media_source").length() > 0) {
                    params.put("acquisitionChannel", conversionData.get("media_source"));
                } else {
                    params.put("acquisitionChannel", "ORGANIC");
                }

                String afStatus = conversionData.get("af_status");
                String afAttributionStatus = null;
                if (afStatus != null) {
                    // Case-insensitive prefix test, e.g. "Non-organic" gives NON-ORGANIC while
                    // "Organic" or any other text gives ORGANIC.
                    boolean isNonOrganic = afStatus
                            .matches("^[n|N][o|O][n|N]-[o|O][r|R][g|G][a|A][n|N].*");
                    if (isNonOrganic) {
                        afAttributionStatus = "NON-ORGANIC";
                    } else {
                        afAttributionStatus = "ORGANIC";
                    }
                } else {
                    afAttributionStatus = "ORGANIC";
                }

                params.put("afAttrStatus", afAttributionStatus);
                params.put("afAttrMessage",
                        conversionData.get("af_message") != null ? conversionData.get("af_message") : "");
                params.put("afAttrMediaSource", conversionData.get("media_source") != null && conversionData.get("media_source").length() > 0? conversionData.get("media_source") : "ORGANIC");

                if (conversionData.get("campaign_name") != null) {
                    params.put("afAttrCampaign", conversionData.get("campaign_name"));
                } else if (conversionData.get("campaign") != null) {
                    params.put("afAttrCampaign", conversionData.get("campaign"));
                } else {
                    params.put("afAttrCampaign", "");
                }

                params.put("afAttrSiteID", conversionData.get("af_siteid") != null ? conversionData.get("af_siteid") : "");
                params.put("afAttrSub1", conversionData.get("af_sub1") != null ? conversionData.get("af_sub1") : "");
                params.put("afAttrSub2", conversionData.get("af_sub2") != null ? conversionData.get("af_sub2") : "");
                params.put("afAttrSub3", conversionData.get("af_sub3") != null ? conversionData.get("af_sub3") : "");
                params.put("afAttrSub4", conversionData.get("af_sub4") != null ? conversionData.get("af_sub4") : "");
                params.put("afAttrSub5", conversionData.get("af_sub5") != null ? conversionData.get("af_sub5") : "");

                // Missing or empty click and install times fall back to a fixed epoch timestamp
                // string.
                params.put("afAttrClickTime", conversionData.get("click_time") != null && conversionData.get("click_time").length() > 0 ? conversionData.get("click_time") : "1970-01-01 00:00:00.000");
                params.put("afAttrInstallTime", conversionData.get("install_time") != null && conversionData.get("install_time").length() > 0 ? conversionData.get("install_time") : "1970-01-01 00:00:00.000");

                params.put("afAttrAgency", conversionData.get("agency") != null ? conversionData.get("agency") : "");
                params.put("afAttrCostModel", conversionData.get("cost_cents_USD") != null ? conversionData.get("cost_cents_USD") : "");
                params.put("afAttrIsFacebook", isFb);

                // Facebook-specific ad, ad set and campaign fields are added only when is_fb was
                // "true".
                if (isFb) {
                    params.put("afAttrAdgroupName", conversionData.get("adgroup") != null ? conversionData.get("adgroup") : "");
                    params.put("afAttrAdgroupID", conversionData.get("adgroup_id") != null ? conversionData.get("adgroup_id") : "");
                    params.put("afAttrCampaignID", conversionData.get("campaign_id") != null ? conversionData.get("campaign_id") : "");
                    params.put("afAttrAdsetName", conversionData.get("Adset") != null ? conversionData.get("Adset") : "");
                    params.put("afAttrAdsetID", conversionData.get("adset_id") != null ? conversionData.get("adset_id") : "");
                    params.put("afAttrAdID", conversionData.get("ad_id") != null ? conversionData.get("ad_id") : "");
                }

                // Params are built now so the queued task only records the event.
                final Params attributionParams = new Params(params);

                // send the event
                mExecutionPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Recorded under appsFlyerAttribution, one of the names kept in ltvOnly
                        // mode, though this path does not apply that filter.
                        getDDNAInstance().recordEvent(new Event("appsFlyerAttribution", attributionParams));
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, "failed to send attribution data to deltaDna. Exception - " + ex.getMessage());
            }
        }
    }

    public void addExtras (JSONObject extras) {
        // Merged extras are added to every event's params by agentModifyParams.
        mExtras = Utils.mergeJsons(mExtras, extras, false);
    }

    /*
        Remove the given key(s) from the extras JSON
     */
    public void removeExtras (String[] keys) {
        if (keys != null && keys.length > 0) {
            for (String key: keys) {
                if (mExtras.has(key)){
                    mExtras.remove(key);
                }
            }
        }
    }

    @Override
    public boolean requestEngagement(final String decisionPoint, JSONObject parameters) {
        boolean ret_val = false;

        if (mEnabled && getDDNAInstance() != null && getDDNAInstance().isStarted()) {
            try {
                // The null second argument is passed through unchanged to Engagement for both
                // forms.
                final Engagement engagement = parameters!= null ? new Engagement(decisionPoint, null, new Params(parameters)) : new Engagement(decisionPoint, null);
                getDDNAInstance().requestEngagement(engagement, new EngageListener<Engagement>() {
                    @Override
                    public void onCompleted(Engagement engagement) {
                        // The delegate receives the decision point with the engagement JSON, or
                        // null through onError, so callers handle both outcomes.
                        mDelegate.onRequestEngagementComplete(decisionPoint, engagement.getJson());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mDelegate.onRequestEngagementComplete(decisionPoint, null);
                    }
                });

                // true means the request was issued, not that it completed; the result arrives
                // later through the delegate.
                ret_val = true;
            }catch (Exception e) {
                Log.e(TAG, "failed to send requestEngagment. Exception -" + e.toString());
            }
        }

        return ret_val;
    }

    @Override
    protected void agentValidateParams (String eventName, JSONObject params) {
        // Naming problems are only logged as warnings; the event is still sent.
        if (eventName != null && (eventName.isEmpty() || eventName.indexOf(' ') != -1 || Character.isUpperCase(eventName.charAt(0)))) {
            Log.w(TAG, "eventName - " + eventName + " either empty or contains a space or starts with uppercase.");
         }

        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                // Empty keys are skipped, which also keeps charAt(0) in range.
                if (!key.isEmpty() && (key.indexOf(' ') != -1 ||
                    Character.isUpperCase(key.charAt(0)))) {
                    Log.w(TAG, "key - " + key + ". value contains either space or starts with uppercase letter.");
                }

                Object val = params.get(key);

                if (val != null && val instanceof JSONObject) {
                    // Nested objects are checked with a null event name, so only their keys are
                    // inspected; values inside JSON arrays are not examined.
                    validateParams(null, (JSONObject)val);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



    }
}
