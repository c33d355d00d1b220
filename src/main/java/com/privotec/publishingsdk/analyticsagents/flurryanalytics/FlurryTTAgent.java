/*
 * Forwards analytics events to the Flurry SDK, running every SDK call that touches events or
 * session start on the activity's UI thread. agentConfigure starts a Flurry session whenever the
 * key differs from the previous one. The posted task sets logging and crash capture from the
 * "flurry" service config, initialises Flurry, opens a session, calls endStoredMode and only then
 * sets mInitialised. While stored mode is on, untimed events go to the storage manager and timed
 * ones are dropped; afterwards logEvent and endTimedEvent turn JSON params into string maps for
 * Flurry. Parameter checks only log warnings and never stop an event from being sent.
 */
package com.privotec.publishingsdk.analyticsagents.flurryanalytics;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.privotec.publishingsdk.analytics.AnalyticsAgent;
import com.privotec.publishingsdk.analytics.StorageManager;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.services.AnalyticsDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryTTAgent extends AnalyticsAgent
{
    public final static String TAG = FlurryTTAgent.class.getSimpleName();

    /**
     * Set only inside the UI-thread task after Flurry init, so onStart and onStop make no session
     * calls before Flurry has been initialised.
     */
    protected boolean mInitialised = false;
    /**
     * Requires one or more letters, digits, hyphen, underscore, colon, dot or space, so an empty
     * string fails; "level_1" matches but "a/b" does not.
     */
    public final static String VALID_CHARACTERS = "^[a-zA-Z0-9-_:\\. ]+$";
    /**
     * This limit and MAX_STRING_LENGTH are used only to decide when agentValidateParams logs a
     * warning.
     */
    public static final int MAX_PARAMS = 10;
    public static final int MAX_STRING_LENGTH = 256;
    /**
     * Read in startSession from the "flurry" config helper; crash capture stays on when the helper
     * or this entry is absent.
     */
    public static final String ANALYTICS_ENABLE_FLURRY_CRASH_REPORTS = "enableFlurryCrashReports";

    public FlurryTTAgent(PublishingSDKAppInfo appInfo,
                          Map<String, Object> config,
                          StorageManager storageManager,
                          AppLifeCycleMgr appLifeCycleMgr,
                          AnalyticsDelegate delegate)
    {
        super(appInfo, config, storageManager, appLifeCycleMgr, null);
    }

    private void startSession()
    {
        // A session is started only on a first key or a changed key; an unchanged key does
        // nothing, leaving mInitialised and stored mode as they were.
        if (mPreviousKey == null || !mPreviousKey.equals(mKey))
        {
            // Init is posted rather than run inline, so agentConfigure returns first and events
            // logged meanwhile still take the stored-mode path.
            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConfigurationFetcherHelper config = mConfig.getHelper(getServiceParamKey());
                    boolean enableCrashReports = true;
                    if (null != config) {
                        enableCrashReports = config.getBool(ANALYTICS_ENABLE_FLURRY_CRASH_REPORTS, true);
                    }
                    FlurryAgent.setLogEnabled(true);
                    FlurryAgent.setLogLevel(Log.VERBOSE);
                    FlurryAgent.setCaptureUncaughtExceptions(enableCrashReports);
                    // init must come before onStartSession, which needs the same key.
                    FlurryAgent.init(mAppInfo.getActivity(), mKey);
                    FlurryAgent.onStartSession(mAppInfo.getActivity(), mKey);

                    Log.v(getName() ,"init Flurry with key - " + mKey);
                    // Stored mode ends before the flag is set, so later logEvent calls send
                    // directly instead of storing.
                    FlurryTTAgent.this.endStoredMode();
                    mInitialised = true;
                }
            }
        );
        }
    }

    @Override
    public void logEvent(final String eventName, final JSONObject params, final boolean timed)
    {
        if (mEnabled) {
            if (mStoreEventsMode) {
                // Only untimed events can be stored; a timed event at this stage is warned about
                // and lost.
                if (!timed) {
                    mStorageManager.storeEvent(getName(), eventName, params);
                    try {
                        Log.v(getName(), "storing event - " + eventName + " with Params : " + (params != null ? params.toString() : "none"));
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                } else {
                    Log.w(TAG, "timed event - " + eventName + " called before Flurry was initialised. This event will not be stored or sent." );
                }
            }
            else {
                mAppInfo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Validation runs on a copy parsed from the params text, with null
                            // treated as an empty object; a parse failure is logged and sending
                            // still goes ahead.
                            agentValidateParams(eventName, new JSONObject( params == null ? "{}" : params.toString()));
                        } catch (JSONException e) {
                            Log.e(getName(), "failed to parse params json. Exception - " + e.getMessage());
                        }
                        if (params != null) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            try {
                                Iterator<String> keys = params.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    Object val = params.get(key);
                                    // Non-string values are converted with toString, so 5 becomes
                                    // "5", true becomes "true" and a nested object becomes its
                                    // JSON text.
                                    map.put(key, val instanceof String ? (String)val : val.toString());
                                }
                            } catch (JSONException exception) {
                                Log.e(TAG, "failed to parse params for event - " + eventName + ". event will not be sent");
                                // Returning here drops the whole event, not just the bad
                                // parameter.
                                return;
                            }
                            FlurryEventRecordStatus status = FlurryAgent.logEvent(eventName, map, timed);
                            // A status other than recorded is only logged; the event is not
                            // retried or stored.
                            if (status != FlurryEventRecordStatus.kFlurryEventRecorded) {
                                Log.e(TAG, "FlurryAgent.logEvent return status - %d" + status);
                            }
                        } else {
                            FlurryEventRecordStatus status = FlurryAgent.logEvent(eventName, timed);
                            if (status != FlurryEventRecordStatus.kFlurryEventRecorded) {
                                Log.e(TAG, "FlurryAgent.logEvent return status - %d" + status);
                            }
                        }
                        Log.v(getName(), "sent event - " + eventName + " with Params : " + (params != null ? params.toString() : "null" ) + ", Timed: " + timed);
                    }
                });
            }
        }
    }

    @Override
    public void endTimedEvent(final String eventName, final JSONObject params)
    {
        // Ignored while stored mode is on, matching logEvent, which never stores timed events.
        if (mEnabled && !mStoreEventsMode) {
            mAppInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stays null when params is null, and Flurry's endTimedEvent then receives a
                    // null map.
                    HashMap<String, String> map = null;
                    if (params != null){
                        try {
                            agentValidateParams(eventName, new JSONObject(params.toString()));
                        } catch (JSONException e) {
                            Log.e(getName(), "faled to parse params json. Exception - " + e.getMessage());
                        }
                        map = new HashMap<String, String>();
                        try {
                            Iterator<String> keys = params.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Object val = params.get(key);
                                map.put(key, val instanceof String ? (String)val : val.toString());
                            }
                        }
                        catch (JSONException exception) {
                            Log.e(TAG, "failed to parse params for event - " + eventName + ". endLogEvent will not be sent");
                            return;
                        }
                    }
                    FlurryAgent.endTimedEvent(eventName, map);
                }
            });
        }
    }

    /**
     * prevConfig is unused, and true is returned at once even though the session starts later on
     * the UI thread.
     */
    @Override
    protected boolean agentConfigure(boolean prevConfig)
    {
        startSession();

        return true;
    }

    /**
     * Left empty; parameter checks happen in agentValidateParams inside the posted logEvent and
     * endTimedEvent tasks.
     */
    @Override
    protected void validateParams(String eventName, JSONObject params)
    {
    }

    @Override
    public void onStop()
    {
        if( mEnabled && mInitialised) {
            FlurryAgent.onEndSession(mAppInfo.getActivity());
        }
    }

    @Override
    public void onStart()
    {
        if( mEnabled && mInitialised)
        {
            FlurryAgent.onStartSession(mAppInfo.getActivity(), mKey);
        }
    }

    @Override
    public String getFlurryAPIKey()
    {
        return mKey;
    }

    @Override
    public boolean isFlurrySessionActive()
    {
        // Asks the SDK directly, so this can differ from mInitialised, for example between onStop
        // and the next onStart.
        return FlurryAgent.isSessionActive();
    }

    @Override
    public String getName()
    {
        return TAG;
    }

    @Override
    protected String getServiceParamKey()
    {
        // Also the key startSession uses to find the config helper for crash reporting.
        return "flurry";
    }

    @Override
    protected void agentValidateParams(String eventName, JSONObject jsonParams){
        // Warns only above the limit: 11 params log a warning, while 10 do not.
        if (MAX_PARAMS < jsonParams.length()){
            Log.w(TAG, "number of parameters " + jsonParams.length()  + " exceeds the maximum allowed " + MAX_PARAMS );
        }
        Iterator<String> iter = jsonParams.keys();
        // Iterate through all the key in the json object
        while (iter.hasNext()) {
            String key = iter.next();
            if (key.length() > MAX_STRING_LENGTH) {
                Log.w(TAG, "At least one parameter's key length " + key.length() + " exceeds the maximum allowed " + MAX_STRING_LENGTH );
            }
            if (!key.matches(VALID_CHARACTERS)) {
                Log.w(TAG, "The parameter's key name: " + key + " contain invalid character" );
            }
            // Non-string values are checked in their string form, so a number like 3.5 becomes
            // "3.5" and passes the character check.
            String val = jsonParams.optString(key, "");
            if (val.length() > MAX_STRING_LENGTH) {
                Log.w(TAG, "At least one parameter's value length " + val.length() + " exceeds the maximum allowed " + MAX_STRING_LENGTH );
            }
            // An empty string value fails the pattern and logs a warning, but the event is still
            // sent.
            if (!val.matches(VALID_CHARACTERS)) {
                Log.w(TAG, "The parameter's value name: " + val + " contain invalid character" );
            }
        }
    }

}
