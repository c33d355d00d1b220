/*
 * Base behaviour for one analytics backend: it takes events, holds timed events until they end,
 * and either parks events in the shared StorageManager or hands them to the subclass hooks
 * agentModifyParams, agentLogEvent and agentConfigure, whose defaults here only log and return a
 * neutral value. Construction starts the agent enabled and in store mode, registers it for
 * lifecycle callbacks and builds a configuration helper that reports back through
 * onConfigurationFetched, which runs configure to read the key and enable or disable the agent.
 * Stored events are replayed only after a subclass calls endStoredMode. onStop ends every pending
 * timed event, and onResume re-enables a disabled agent on a restart or new session.
 */
package com.privotec.publishingsdk.analytics;

import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.PSDKTimeManager;
import com.privotec.publishingsdk.services.AnalyticsDelegate;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsAgent extends AppLifeCycleDelegate implements
		ConfigurationFetcherDelegate {

	/**
	 * Simple name of this base class. getName returns it, and that name is the storage key for
	 * storeEvent and clean, so every subclass that does not override getName shares one key.
	 */
	private static final String TAG = AnalyticsAgent.class.getSimpleName();

	protected static final String CONFIG_ANALYTICS = "analytics";

	protected AnalyticsValidator mValidator;
	/**
	 * True until endStoredMode runs. While it is set, non-timed events go to mStorageManager
	 * instead of agentLogEvent, and onResume sets it again when it re-enables the agent.
	 */
	protected boolean mStoreEventsMode;
	protected StorageManager mStorageManager;
	/**
	 * Pending timed events by name, each holding its params plus the start time in milliseconds. A
	 * second timed logEvent with the same name replaces the first.
	 */
	protected Map<String, JSONObject> mTimedEvents;
	protected ConfigurationFetcherHelper mConfig;
	/**
	 * Key read from this agent's configuration section. mPreviousKey holds the value mKey had
	 * before the latest configure.
	 */
	protected String mKey;
	protected String mPreviousKey;
	/**
	 * When false, logEvent and endTimedEvent do nothing. configure sets it, and onResume can
	 * restore it.
	 */
	protected boolean mEnabled;
	protected PublishingSDKAppInfo mAppInfo;
	protected AnalyticsDelegate mDelegate;
	protected AppLifeCycleMgr mAppLifeCycleMgr;

	protected AnalyticsAgent() {

	}

	public AnalyticsAgent(PublishingSDKAppInfo appInfo, Map<String, Object> config, StorageManager storageManager, AppLifeCycleMgr appLifeCycleMgr, AnalyticsDelegate delegate) {
		mTimedEvents = new HashMap<String, JSONObject>();
		mValidator = new AnalyticsValidator();
		mDelegate = delegate;
		mStoreEventsMode = true;
		mAppInfo = appInfo;
		mConfig = new ConfigurationFetcherHelper(config, CONFIG_ANALYTICS, this);
		mStorageManager = storageManager;
		mEnabled = true;
		mAppLifeCycleMgr = appLifeCycleMgr;

		// Registration lets the manager call the onStop and onResume overrides below.
		mAppLifeCycleMgr.register(this);

	}
	
	/**
	 * Timed events are only remembered until endTimedEvent. Otherwise the event is stored while in
	 * store mode, or sent through agentLogEvent and stored instead when that returns false, which
	 * the base version always does. agentModifyParams may return the caller's own object.
	 */
	public void logEvent(String event, JSONObject params, boolean timed) {
		if (mEnabled) {
			JSONObject fixedParams = agentModifyParams(event, params);
			Log.v(getName(), "logEvent called. event - " + event + ", params - " + (fixedParams != null ? fixedParams.toString() : "null"));
		
			if (timed) {
				if (fixedParams == null) {
					fixedParams = new JSONObject();
				}
				
				try {
					// The start time is kept inside the params under a reserved key, so the same
					// object later carries it to endTimedEvent.
					fixedParams.put(TIMED_EVENT_START_TIME_KEY, Calendar.getInstance().getTimeInMillis());
					mTimedEvents.put(event, fixedParams);
					Log.v(getName(), "began timed event - " + event + " with Params : " + fixedParams.toString());
				} catch (JSONException e) {
					Log.e(TAG, "error logging timed event. exception - " + e.getMessage());
				}
			} else if (mStoreEventsMode) {
				// fixedParams can be null here when params was null and agentModifyParams kept it.
				// The log line that follows then prints "null" for the params.
				mStorageManager.storeEvent(getName(), event, fixedParams);
				Log.v(getName(), "storing event - " + event + " with Params : " + (fixedParams != null ? fixedParams.toString() : "null"));
			} else {
				// Validation runs on a copy, and its outcome does not stop the send below.
				validateParams(event, fixedParams);
				if (!agentLogEvent(event, fixedParams)) {
					mStorageManager.storeEvent(getName(), event, fixedParams);
					Log.e(getName(), "failed to log event - " + event + ". storing event.");
				}
			}
		}
	}
	
	protected void flushIsDone() { }
	
	protected JSONObject agentModifyParams(String event, JSONObject params) {
		Log.e(getName(), "agentModifyParams called in parent class and was not overridden!");
		return params;
	}
	
	protected boolean agentLogEvent(String event, JSONObject params) {
		Log.e(getName(), "agentLogEvent called in parent class and was not overridden!");
		return false;
	}
	
	protected static final String TIMED_EVENT_START_TIME_KEY = "psdkAnalyticsTimedEventStartTime";
	protected static final String TIMED_EVENT_DURATION = "eventDuration";
	protected static final String TIMED_EVENT_TOTAL_GAME_DURATION = "totalGameDuration";
	protected static final String TIMED_EVENT_GAME_DURATION = "gameDuration";
	/**
	 * Builds the final event from the remembered params. The start key is removed, eventDuration
	 * is the elapsed seconds to three decimals, and totalGameDuration and gameDuration are whole
	 * seconds from the time manager. For example, a start 1500 ms ago gives "1.500", and a session
	 * time of 125400 ms gives "125". The result is sent as a non-timed logEvent, and the map entry
	 * is left for onStop to clear.
	 */
	public void endTimedEvent(String event, JSONObject params) {
		if (mEnabled) {
			if (mTimedEvents.containsKey(event)) {
				try {
					validateParams(event, params);
					JSONObject fixedParams = mTimedEvents.get(event);
					long startTime = fixedParams.getLong(TIMED_EVENT_START_TIME_KEY);
					fixedParams.remove(TIMED_EVENT_START_TIME_KEY);
					long duration = Calendar.getInstance().getTimeInMillis() - startTime;
					String durationString = String.format(Locale.US, "%.3f", (duration * 0.001f));
					fixedParams.put(TIMED_EVENT_DURATION, durationString);
					
					String totalGameDurationString = String.format(Locale.US, "%d", (int)(getPsdkTimeManager().getTotalGameTime() / 1000.0f));
					fixedParams.put(TIMED_EVENT_TOTAL_GAME_DURATION, totalGameDurationString);
					
					String gameDurationString = String.format(Locale.US, "%d", (int)(getPsdkTimeManager().getTotalSessionTime() / 1000.0f));
					fixedParams.put(TIMED_EVENT_GAME_DURATION, gameDurationString);

					// Caller params are merged last, so they overwrite the computed duration keys
					// if the names match.
					if (params != null) {
						Iterator<String> keys = params.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							fixedParams.put(key, params.get(key));
						}
					}
					logEvent(event, fixedParams, false);
				} catch (JSONException e) {
					Log.e(getName(), "internal issue - will not send endLogEvent for event - " + event + ". Exception - " + e.getMessage());

				}
			} else {
				Log.w(getName(), "endTimedEvent for event - " + event + ", but the timed event was not begun (by calling logEvent with timed=true).");
			}
		}
	}
	
	@Override
	public void onConfigurationFetched(boolean succeeded) {
		configure(succeeded);
	}

	public boolean shouldDisableDueToCoppa() {
		return false;
	}

	//this function analyses the result of the configuration, and then forwards the results to the agent, or marks it as disabled
	protected void configure(boolean succeeded) {
		// When no JSON is found for getServiceParamKey, nothing below runs and the agent's enabled
		// flag and mode stay as they were.
		JSONObject fixedParams = mConfig.getJSONObject(getServiceParamKey());
		
		if (fixedParams != null) {
			try {
				// mPreviousKey is updated before the read, so if "key" is missing it ends up equal
				// to mKey, which keeps its old value.
				mPreviousKey = mKey;
				mKey = fixedParams.getString("key");
			} catch (JSONException e) {
				Log.e(getName(), "failed to parse key. exception - " + e.getMessage());
			}
			
			// mKey is still null only if no configure has read a key yet, and then mEnabled is
			// left unchanged.
			if (mKey != null) {
				if (mKey.isEmpty() || shouldDisableDueToCoppa()) {
					Log.v(getName() , "key in configuration is empty, disabling agent.");
					mEnabled = false;
					onAgentDisabled();
				} else {
					// The subclass decides whether the agent stays enabled. The base
					// agentConfigure returns false, which disables it.
					mEnabled = agentConfigure(succeeded);
				}
				
			}
			
			// Events stored under this agent's name are cleared whenever it ends up disabled,
			// including after agentConfigure returns false.
			if (!mEnabled) {
				mStorageManager.clean(getName());
			}
		}
	}
	
	protected boolean agentConfigure(boolean succeeded) {
		Log.e(getName(), "agentConfigure called in parent class and was not overridden!");
		return false;
	}
	
	protected void onAgentDisabled() { }
	
	protected PSDKTimeManager getPsdkTimeManager() {
		return ServiceManager.instance().getPsdkTimeManager();
	}

	public String getName() {
		return TAG;
	}

	/**
	 * Each pending event is ended with its own stored params as the caller params. These are the
	 * same object, so the merge only re-puts existing keys. The map is cleared afterwards even
	 * when the agent is disabled and nothing was sent.
	 */
	@Override
	public void onStop() {
		//call endTimedEvent for all the timed events that are ongoing
		for (String event : mTimedEvents.keySet()) {
			endTimedEvent(event, mTimedEvents.get(event));
		}
		
		mTimedEvents.clear();
	}
	
	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {
		// Only a restart or a new session re-enables a disabled agent. It goes back to store mode,
		// so events are held again until endStoredMode.
		if (resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP || resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION) {
			if (!mEnabled) {
				mEnabled = true;
				mStoreEventsMode = true;
			}
		}
	}
	
	public boolean requestEngagement(String decisionPoint, JSONObject params) {
		Log.e(getName(), "requestEngagement called in parent class and was not overridden!");
		return false;
	}
	
	public String getCustomerUserId() {
		Log.e(getName(), "getCustomerUserId called in parent class and was not overridden!");
		return null;
	}
	
	public String getFlurryAPIKey() {
		Log.e(getName(), "getFlurryAPIKey called in parent class and was not overridden!");
		return null;
	}
	
	public boolean isFlurrySessionActive() {
		Log.e(getName(), "isFlurrySessionActive called in parent class and was not overridden!");
		return false;
	}
	
	public void reportAttributionEvent(Map<String, String> data) {
		Log.e(getName(), "reportAttributionEvent called in parent class and was not overridden!");
	}
	
	protected String getServiceParamKey() {
		Log.e(getName(), "getServiceParamKey called in parent class and was not overridden!");
		return null;
	}
	
	/**
	 * Store mode is switched off before the flush, so events passed to logEvent from here on go to
	 * agentLogEvent rather than into storage.
	 */
	protected void endStoredMode() {
		mStoreEventsMode = false;
		mStorageManager.flush(this);
	}
	
	protected void agentValidateParams(String event, JSONObject params) { }
	
	//this function validates params in the given event using the validator. it copies the params - otherwise they may be altered
	protected void validateParams(String event, JSONObject params) {
		try {
			// params may be null, in which case there is nothing to validate.
			if (params == null) {
				return;
			}
			// A JSONException from the round trip is only logged. Nothing is returned, so callers
			// cannot tell whether validation passed.
			JSONObject copy = new JSONObject(params.toString());
			agentValidateParams(event, copy);
			mValidator.validateParams(copy);
		} catch (JSONException e) {
			Log.e(getName(), "faled to parse params json. Exception - " + e.getMessage());
		}
	}

}
