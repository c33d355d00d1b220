/*
 * Collects analytics events, wraps them with user, session and device fields, and hands them to a
 * Kinesis-backed recorder that a repeating timer flushes. Configuration decodes the service key
 * into a region, a stream and session credentials, and setupKinesis then builds the recorder on a
 * single-thread executor. Until the recorder exists, the user id is resolved and the key is not
 * close to expiring, determineStorageMode keeps the base agent in store-events mode. onResume
 * schedules the timer and, for a new session, creates a session id and emits a session-start
 * event; onStop logs a final event, flushes, and returns to the waiting state. Counters for logged
 * and sent events are persisted in local storage across launches, and most of the work is queued
 * on the one executor so it runs in submission order.
 */
package com.privotec.publishingsdk.analyticsagents.ttanalytics;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.privotec.publishingsdk.analytics.AnalyticsAgent;
import com.privotec.publishingsdk.analytics.StorageManager;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.AdvertisingIdClient;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.LocalStorage;
import com.privotec.publishingsdk.core.utils.PSDKTimeManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AnalyticsDelegate;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State here is read from the caller's thread, the timer thread and the executor thread, so
 * several flags are set on one thread and checked on another.
 */
public class TTAnalyticsAgent extends AnalyticsAgent {

    public static final String TAG = TTAnalyticsAgent.class.getSimpleName();

    public final String ANALYTICS_TT_KEY = "key";
    public final String ANALYTICS_TT_INTERVAL = "interval";
    public final String ANALYTICS_TT_SEND_USER_ID = "sendAndroidAdvertisersId";
    public final String ANALYTICS_TT_SESSION_DURATION = "sessionDuration";

    public final String TT_ANALYTICS_TYPE_SS = "sessionStart";
    public final String TT_ANALYTICS_TYPE_LOGEVENT = "logEvent";
    public final String TT_ANALYTICS_USER_ID = "userId";
    public final String TT_ANALYTICS_SESSION_ID = "sessionId";
    public final String TT_ANALYTICS_TYPE = "type";
    public final String TT_ANALYTICS_TIME = "time";
    public final String TT_ANALYTICS_PARAMS = "params";
    public final String TT_ANALYTICS_BUNDLE_ID = "bundleID";
    public final String TT_ANALYTICS_STORE = "store";
    public final String TT_ANALYTICS_CONNECTION_TYPE = "internetConnectionState";
    public final String TT_ANALYTICS_OS_VERSION = "osVersion";
    public final String TT_ANALYTICS_DEVICE_LANG = "deviceLang";
    public final String TT_ANALYTICS_PSDK_LANG = "psdkLang";
    public final String TT_ANALYTICS_APP_VERSION = "appVersion";
    public static final String TT_ANALYTICS_UNIQUE_INDEX = "uniqueIndex";
    public final String TT_ANALYTICS_PSDK_VERSION = "psdkVersion";
    public final String TT_ANALYTICS_PLATFORM_VERSION = "gameVersion";
    public final String TT_ANALYTICS_SESSION_INDEX = "sessionIndex";
    public final String TT_ANALYTICS_DEVICE_TIME_ZONE = "deviceTimeZone";
    public final String TT_ANALYTICS_DEVICE_MODEL = "deviceModel";
    public final String TT_ANALYTICS_GEO_CODE = "geoCode";
    public final String TT_ANALYTICS_ANONYMOUS_VAL = "anonymous";
    public final String TT_ANALYTICS_UNKNOWN_VAL = "UNKNONWN";
    public final String TT_ANALYTICS_EVENT_NAME = "eventName";
    public final String TT_ANALYTICS_LOG_EVENT_IN_BACKROUND = "inBackground";
    public final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public final String TT_ANALYTICS_START_TIME = "ttAnalyticsStartTime";
    public final String TT_ANALYTICS_EVENT_DURATION = "eventDuration";
    public final String TT_ANALYTICS_TOTAL_GAME_DURATION = "totalGameDuration";
    public final String TT_ANALYTICS_GAME_DURATION = "gameDuration";

    /**
     * Local-storage key for the credential expiry, read back when configuration fails so the last
     * known expiry still applies.
     */
    private final String TT_ANALYTICS_EXP_PERSISTENCY_KEY = "ttAnalyticsExpiration";

    public final String TT_ANALYTICS_LOG_EVENT_COUNTER_PERSISTENCY_KEY = "ttAnalyticsLogEventCounter";
    public final String TT_ANALYTICS_SENT_EVENT_COUNTER_PERSISTENCY_KEY = "ttAnalyticsSentEventCounter";

    public final String TT_ANALYTICS_LOG_EVENT_COUNTER = "logEventCounter";
    public final String TT_ANALYTICS_SENT_EVENT_COUNTER = "sentEventCounter";

    /**
     * Kept true until setupKinesis builds a recorder or a non-new-session resume clears it. onStop
     * sets it to true again, so events go to storage between stop and the next resume.
     */
    protected boolean mWaitForKinesisSetup;

    protected TTKinesisRecorder mTTKinesisRecorder;
    /**
     * Seconds between timer flushes; a value of 0 is replaced with 60 wherever it is read from
     * config.
     */
    protected int mInterval;
    protected Timer mTimer;
    protected String mStore;
    protected ExecutorService mExecutionPool;
    protected boolean mSendUserId;
    protected String mUserId;
    protected AdvertisingIdClient.AdInfo mAdInfo;
    protected boolean mUserIdFetchDone;
    /**
     * Epoch milliseconds after which the decoded credentials are treated as expired; it is -1 when
     * nothing has been persisted yet.
     */
    protected long mExpiration;
    /**
     * Session number for which a session-start event was last emitted, so at most one is emitted
     * per session number; -1 means none has been emitted yet.
     */
    protected long mSessionStartSentNum;
    protected String mGeoCode;
    protected String mSessionId;
    protected String mPsdkLanguage;
    protected String mGamePlatformVersion;
    /**
     * Before the first onResume there is no session id, so events are built with JSON null session
     * fields and saveKinesisLog fills them in later.
     */
    protected boolean mOnResumeCalled;

    protected int mLogEventCounter;
    protected int mSentEventCounter;
    protected LocalStorage mLocalStorage;

    /**
     * Positions of the fields in the ';'-separated decoded key; a key must split into exactly
     * ENCODED_DATA_NUM_OF_PARAMS parts.
     */
    protected final int ENCODED_DATA_INDEX_REGION = 0;
    protected final int ENCODED_DATA_INDEX_STREAM = 1;
    protected final int ENCODED_DATA_INDEX_KEY = 2;
    protected final int ENCODED_DATA_INDEX_SECRET = 3;
    protected final int ENCODED_DATA_INDEX_TOKEN = 4;
    protected final int ENCODED_DATA_INDEX_EXPIRATION = 5;
    protected final int ENCODED_DATA_NUM_OF_PARAMS = 6;

    protected String mEncodedKey;

    protected String mSecret;

    protected String mToken;

    protected Regions mRegion;

    protected String mStream;

    protected TTAnalyticsAgent() {
    }

    public TTAnalyticsAgent(PublishingSDKAppInfo appInfo, Map<String, Object> config, StorageManager storageManager, AppLifeCycleMgr appLifeCycleMgr, AnalyticsDelegate delegate) {
        super(appInfo, config, storageManager, appLifeCycleMgr, null);
        mLocalStorage = new LocalStorage(mAppInfo.getActivity());
        // -1 ensures the first startNewSession call is not mistaken for a repeat of the session
        // that was already started.
        mSessionStartSentNum = -1;
        mUserIdFetchDone = false;
        mOnResumeCalled = false;

        mExecutionPool = Executors.newSingleThreadExecutor();
        ConfigurationFetcherHelper agentConfig = mConfig.getHelper(getServiceParamKey());
        mGamePlatformVersion = mConfig.getString("gamePlatformVersion");
        if (agentConfig != null) {
            // The default of 60 is used when the key is absent; when the helper itself is null,
            // mInterval stays 0 and is replaced below.
            mInterval = agentConfig.getInt(ANALYTICS_TT_INTERVAL, 60);
            mSendUserId = agentConfig.getBool(ANALYTICS_TT_SEND_USER_ID, true);
        }
        mStore = mConfig.getString("store");
        mPsdkLanguage = mConfig.getString("psdkLang");
        updateAdvertisingId();
        if (mInterval == 0) {
            mInterval = 60; // default value if generated interval wasn't valid.
        }
        // Storage mode stays on from construction until a recorder is ready.
        mWaitForKinesisSetup = true;

        // restore the persisted event counters
        mLogEventCounter = (int) mLocalStorage.getLong(TT_ANALYTICS_LOG_EVENT_COUNTER_PERSISTENCY_KEY, 0);
        mSentEventCounter = (int) mLocalStorage.getLong(TT_ANALYTICS_SENT_EVENT_COUNTER_PERSISTENCY_KEY, 0);

        mGeoCode = mConfig.getString("geoCode", TT_ANALYTICS_UNKNOWN_VAL);
    }

    /**
     * Resolves mUserId: it is anonymous when sending is disabled; otherwise it comes from the ad
     * info, which may be returned directly, delivered later through the delegate callback, or
     * both. A null info, a null id or limit-ad-tracking each give the anonymous value. Each
     * resolution marks the fetch as done and re-evaluates storage mode.
     */
    public void updateAdvertisingId() {
        // Reset first, so that events built during the lookup get a JSON null user id from
        // getUserIdVal and saveKinesisLog declines to send them.
        mUserIdFetchDone = false;
        if (!mSendUserId) {
            mUserId = TT_ANALYTICS_ANONYMOUS_VAL;
            mUserIdFetchDone = true;
            determineStorageMode();
            return;
        }
        try {
            mAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppInfo.getActivity(), new AdvertisingIdClient.AdvertisingIdUpdateDelegate() {
                @Override
                public void updateAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
                    mAdInfo = adInfo;

                    if (mAdInfo != null) {
                        if (!mAdInfo.isLimitAdTrackingEnabled()) {
                            mUserId = mAdInfo.getId() != null ? mAdInfo.getId() : TT_ANALYTICS_ANONYMOUS_VAL;
                        } else {
                            mUserId = TT_ANALYTICS_ANONYMOUS_VAL;
                        }
                    } else {
                        mUserId = TT_ANALYTICS_ANONYMOUS_VAL;
                    }
                    mUserIdFetchDone = true;
                    determineStorageMode();
                }
            });
        } catch (Exception e) {
            // On an exception mUserIdFetchDone stays false, so sending stays blocked unless the
            // callback still delivers an id.
            Log.e(TAG, "failed to update advertising id. Exception - " + e.getMessage());
            logException("advertising Id error", e);
        }

        // When the call returned the info directly, the id is resolved now instead of waiting for
        // the callback; if the callback also fires, the resolution is simply repeated.
        if (mAdInfo != null) {
            if (!mAdInfo.isLimitAdTrackingEnabled()) {
                mUserId = mAdInfo.getId() != null ? mAdInfo.getId() : TT_ANALYTICS_ANONYMOUS_VAL;
            } else {
                mUserId = TT_ANALYTICS_ANONYMOUS_VAL;
            }
            mUserIdFetchDone = true;
            determineStorageMode();
        }
    }

    @Override
    protected boolean agentConfigure(boolean succeed) {
        ConfigurationFetcherHelper agentConfig = mConfig.getHelper(getServiceParamKey());
        if (agentConfig != null) {
            mInterval = agentConfig.getInt(ANALYTICS_TT_INTERVAL, 60);
            mSendUserId = agentConfig.getBool(ANALYTICS_TT_SEND_USER_ID, true);
        }

        if (succeed) {
            // The duration is in seconds, with a default of 86400. For example, 3600 gives an
            // expiry of now + 3,600,000 ms.
            mExpiration = Calendar.getInstance().getTimeInMillis() + (1000 * mConfig.getLong(ANALYTICS_TT_SESSION_DURATION, 86400));
            // persist the expiration date.
            mLocalStorage.setLong(TT_ANALYTICS_EXP_PERSISTENCY_KEY, mExpiration);
        } else
            // get last key expiration date
            mExpiration = mLocalStorage.getLong(TT_ANALYTICS_EXP_PERSISTENCY_KEY, -1);

        // This also catches the -1 that is read when no expiry was ever persisted, so nothing is
        // set up in that case.
        if (mExpiration <= Calendar.getInstance().getTimeInMillis()) {
            Log.e(TAG, "key recieved from service has expired. Events will be internally logged but sent only when valid key is recieved and initiated.");
        } else {
            // Captured before 0 is replaced with 60, so that a change from 0 to 60 still counts as
            // a different interval and the timer is reset.
            int prevInterval = mInterval;
            if (mInterval == 0)
                mInterval = 60; // default value if the configured interval wasn't valid.
            updateAdvertisingId();

            mGeoCode = mConfig.getString("geoCode", TT_ANALYTICS_UNKNOWN_VAL);

            // mPreviousKey and mKey are held by the base agent; a null previous key means this is
            // the first configuration.
            if (mPreviousKey == null || !mPreviousKey.equals(mKey)) {
                if (mInterval != prevInterval) {
                    resetTimer();
                }
                byte[] data = null;
                // the first character of the key is skipped before decoding
                data = Base64.decode(mKey.getBytes(), 1, mKey.length() - 1, Base64.DEFAULT);
                try {
                    String decoded = new String(data, "UTF-8");
                    // String.split drops trailing empty strings, so a key ending in ";;" can fall
                    // short of the required count. A wrong count returns early and leaves the
                    // recorder and credentials unchanged.
                    String[] params = decoded.split(";");
                    if (params.length != ENCODED_DATA_NUM_OF_PARAMS) {
                        Log.e(TAG, "encoded key is corrupt. Will not initiate with new data.");
                        return true;
                    }

                    // getValidRegion never throws and falls back to US_WEST_1 when it can't
                    // resolve the name.
                    mRegion = getValidRegion(params[ENCODED_DATA_INDEX_REGION]);

                    mStream = params[ENCODED_DATA_INDEX_STREAM];
                    mEncodedKey = params[ENCODED_DATA_INDEX_KEY];
                    mSecret = params[ENCODED_DATA_INDEX_SECRET];
                    mToken = params[ENCODED_DATA_INDEX_TOKEN];

                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "failed to decode endcodedData and will not init TT Analytics. Exception - " + e.toString());
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "failed to parse aws region. will not init TT analytics service.");
                }
                // Reached after either catch as well, and then builds the recorder from whatever
                // credential fields are currently held.
                setupKinesis();
            } else {
                // The waiting flag is cleared only when a recorder from an earlier setup exists.
                if (mTTKinesisRecorder != null) {
                    mWaitForKinesisSetup = false;
                    determineStorageMode();
                }
                // Restarted even when the interval is unchanged; the new timer fires its first
                // flush immediately.
                resetTimer();
            }
        }
        return true;
    }

    /**
     * The field is nulled because a cancelled java.util.Timer cannot be scheduled again;
     * scheduleKinesis and onResume only create a new one when the field is null.
     */
    protected void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    protected void resetTimer() {
        cancelTimer();
        scheduleKinesis();
    }

    /**
     * Queued on the executor so it runs after work already submitted. A failed mkdirs only logs
     * and setup continues. On success the waiting flag is cleared and storage mode is
     * re-evaluated; on failure the existing recorder is kept and an exception event is logged.
     */
    public void setupKinesis() {

        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                String kinesisDirPath = mAppInfo.getCacheDir() + "/ttpsdk/kinesis/";
                File kinesisDir = new File(kinesisDirPath);
                if (!kinesisDir.exists())
                    if (!kinesisDir.mkdirs()) {
                        Log.e(TAG, "Failed to create kinesis directory. TTAnalytics will not be active for this session.");
                    }

                // The three decoded fields are used as access key, secret key and session token.
                BasicSessionCredentials awsCredentials = new BasicSessionCredentials(mEncodedKey,
                        mSecret,
                        mToken);

                StaticCredentialsProvider ttAwsProvider = new StaticCredentialsProvider(awsCredentials);
                try {
                    mTTKinesisRecorder = new TTKinesisRecorder(ttAwsProvider, mRegion, mStream, mAppInfo);
                    mWaitForKinesisSetup = false;
                    determineStorageMode();
                } catch (AmazonServiceException e) {
                    Log.e(TAG, "failed to create kinesis recorder (service will not be active). Exception - " + e.getMessage());
                    logException("setup kinesis failed", e);
                } catch (Exception e) {
                    Log.e(TAG, "failed to create kinesis recorder (service will not be active). Exception - " + e.getMessage());
                    logException("setup kinesis failed", e);
                }
            }
        });
    }

    /**
     * Does nothing while a timer exists. The timer thread only queues submitKinesisRecords on the
     * executor, so uploads never overlap with saves. The first run comes at once, and later runs
     * follow every mInterval seconds; for example, 60 gives 60,000 ms.
     */
    public void scheduleKinesis() {
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask sendRecords = new TimerTask() {
                @Override
                public void run() {
                    mExecutionPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            submitKinesisRecords();
                        }
                    });
                }
            };

            try {
                mTimer.schedule(sendRecords, 0,
                        mInterval * 1000);
            } catch (Exception e) {
                Log.e(TAG, "failed to schedule timer for record submission. Exception - " + e.getMessage());
                logException("schedule timer", e);
            }
        }
    }

    /**
     * A random UUID string, used both for session ids and for each event's uniqueIndex.
     */
    public String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    @Override
    protected JSONObject agentModifyParams(String eventName, JSONObject params) {
        JSONObject event = params;
        if (params == null || !params.has(TT_ANALYTICS_USER_ID)) {
            try {
                event = new JSONObject();
                event.put(TT_ANALYTICS_USER_ID, getUserIdVal());
                // Before the first resume the session fields are JSON null, so saveKinesisLog
                // fills them at send time.
                if (mOnResumeCalled) {
                    event.put(TT_ANALYTICS_SESSION_ID, mSessionId);
                    event.put(TT_ANALYTICS_SESSION_INDEX, String.valueOf(mAppLifeCycleMgr.getSessionNumber()));
                } else {
                    event.put(TT_ANALYTICS_SESSION_ID, JSONObject.NULL);
                    event.put(TT_ANALYTICS_SESSION_INDEX, JSONObject.NULL);
                }
                // The timestamp is in the device's default zone with a numeric offset, and the US
                // locale keeps the digits ASCII.
                SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
                sdf.setTimeZone(Calendar.getInstance().getTimeZone());
                String timeStamp = sdf.format(Calendar.getInstance().getTime());
                event.put(TT_ANALYTICS_EVENT_NAME, eventName);
                event.put(TT_ANALYTICS_TIME, timeStamp);

                if (params != null) {
                    event.put(TT_ANALYTICS_PARAMS, params);
                }
                event.put(TT_ANALYTICS_TYPE, TT_ANALYTICS_TYPE_LOGEVENT);
                event.put(TT_ANALYTICS_BUNDLE_ID, mAppInfo.getAppId());
                event.put(TT_ANALYTICS_STORE, mStore);
                event.put(TT_ANALYTICS_LOG_EVENT_IN_BACKROUND, mStorageManager.isInBackground());

                // Durations are sent in whole seconds, truncated: 125,900 ms becomes 125.9, which
                // becomes 125.
                if (eventName.equalsIgnoreCase("onStop")) {
                    event.put(TT_ANALYTICS_TOTAL_GAME_DURATION, String.format(Locale.US, "%d", ((int) (getPsdkTimeManager().getTotalGameTime() / 1000.0f))));
                    event.put(TT_ANALYTICS_GAME_DURATION, String.format(Locale.US, "%d", ((int) (getPsdkTimeManager().getTotalSessionTime() / 1000.0f))));
                }
                // Incremented and persisted under the lock so that concurrent callers get distinct
                // numbers. The stored value is the next number to use: with a counter of 7, the
                // event gets 7 and 8 is persisted.
                synchronized (this) {
                    event.put(TT_ANALYTICS_LOG_EVENT_COUNTER, mLogEventCounter++);
                    new LocalStorage(mAppInfo.getActivity()).setLong(TT_ANALYTICS_LOG_EVENT_COUNTER_PERSISTENCY_KEY, mLogEventCounter);
                }
            } catch (JSONException e) {
                Log.e(getName(), "internal error when modifying params. exception - " + e.getMessage());
                logException("agentModifyParams", e);
                event = null;
            }
        }

        return event;
    }

    @Override
    protected void agentValidateParams(String eventName, JSONObject params) {
        // nothing to do here. the ttService doesn't need any specific validation.
    }

    @Override
    protected boolean agentLogEvent(String eventName, JSONObject params) {

        return saveKinesisLog(params);
    }

    @Override
    protected void flushIsDone() {
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                submitKinesisRecords();
            }
        });
    }

    @Override
    protected void onAgentDisabled() {
        Log.v(TAG, "agent disabled.");
        cancelTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mEnabled) {
            cancelTimer();
            mExecutionPool.submit(new Runnable() {
                @Override
                public void run() {
                    logEvent("onStop", null, false);
                    submitKinesisRecords();
                    mWaitForKinesisSetup = true;
                    determineStorageMode();
                }
            });
        }
    }

    /**
     * When sending the id is disabled, this is always the anonymous value. Otherwise it is the
     * resolved id, or JSON null while the fetch is pending.
     */
    public Object getUserIdVal() {
        return mSendUserId ? (mUserIdFetchDone ? mUserId : JSONObject.NULL) : TT_ANALYTICS_ANONYMOUS_VAL;
    }

    /**
     * Emits one session-start event per session number, carrying device, app and SDK fields. When
     * saveKinesisLog cannot send it yet, the event goes to the storage manager under the
     * sessionStart type. A JSON failure means the event is dropped, but mSessionStartSentNum has
     * already been updated.
     */
    public void startNewSession() {
        try {
            if (mSessionStartSentNum != mAppLifeCycleMgr.getSessionNumber()) {
                mSessionStartSentNum = mAppLifeCycleMgr.getSessionNumber();

                SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
                sdf.setTimeZone(Calendar.getInstance().getTimeZone());
                String timeStamp = sdf.format(Calendar.getInstance().getTime());

                JSONObject sessionStartEvent = new JSONObject();
                sessionStartEvent.put(TT_ANALYTICS_USER_ID, getUserIdVal());
                String appVersion = mAppInfo.getAppVer();
                // A null or empty app version is sent as "N/A".
                if (appVersion == null || appVersion.isEmpty()) {
                    appVersion = "N/A";
                }

                if (mOnResumeCalled) {
                    sessionStartEvent.put(TT_ANALYTICS_SESSION_ID, mSessionId);
                    sessionStartEvent.put(TT_ANALYTICS_SESSION_INDEX, String.valueOf(mAppLifeCycleMgr.getSessionNumber()));
                } else {
                    sessionStartEvent.put(TT_ANALYTICS_SESSION_ID, JSONObject.NULL);
                    sessionStartEvent.put(TT_ANALYTICS_SESSION_INDEX, JSONObject.NULL);
                }

                sessionStartEvent.put(TT_ANALYTICS_TYPE, TT_ANALYTICS_TYPE_SS);
                sessionStartEvent.put(TT_ANALYTICS_BUNDLE_ID, mAppInfo.getAppId());
                sessionStartEvent.put(TT_ANALYTICS_APP_VERSION, appVersion);
                sessionStartEvent.put(TT_ANALYTICS_CONNECTION_TYPE, getConnectionType());
                sessionStartEvent.put(TT_ANALYTICS_DEVICE_LANG, getLocaleLanguage());
                sessionStartEvent.put(TT_ANALYTICS_OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
                sessionStartEvent.put(TT_ANALYTICS_PLATFORM_VERSION, mGamePlatformVersion);
                sessionStartEvent.put(TT_ANALYTICS_PSDK_VERSION, "4.3.2.2");
                sessionStartEvent.put(TT_ANALYTICS_PSDK_LANG, mPsdkLanguage);
                sessionStartEvent.put(TT_ANALYTICS_STORE, mStore);
                // Uses the short, non-daylight display name of the default time zone.
                sessionStartEvent.put(TT_ANALYTICS_DEVICE_TIME_ZONE, Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT));
                sessionStartEvent.put(TT_ANALYTICS_DEVICE_MODEL, Build.MODEL);
                sessionStartEvent.put(TT_ANALYTICS_GEO_CODE, mGeoCode);
                sessionStartEvent.put(TT_ANALYTICS_TIME, timeStamp);
                sessionStartEvent.put(TT_ANALYTICS_EVENT_NAME, "sessionStart");
                synchronized (this) {
                    // Counted and persisted exactly as in agentModifyParams, so both event kinds
                    // share one sequence.
                    sessionStartEvent.put(TT_ANALYTICS_LOG_EVENT_COUNTER, mLogEventCounter++);
                    new LocalStorage(mAppInfo.getActivity()).setLong(TT_ANALYTICS_LOG_EVENT_COUNTER_PERSISTENCY_KEY, mLogEventCounter);
                }

                if (!saveKinesisLog(sessionStartEvent)) {
                    mStorageManager.storeEvent(getName(), TT_ANALYTICS_TYPE_SS, sessionStartEvent);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failed to create session start event json. Will not send this event. Exception - " + e.toString());
            logException("startNewSession", e);
        }
    }


    /**
     * The order matters: with no network the result is "none", then wifi is checked before mobile,
     * and anything else is "unknown".
     */
    public String getConnectionType() {
        String connectedStr = "unknown";

        if (!Utils.isNetworkAvailable(mAppInfo.getActivity()))
            connectedStr = "none";
        else if (Utils.isConnectedWifi(mAppInfo.getActivity()))
            connectedStr = "wifi";
        else if (Utils.isConnectedMobile(mAppInfo.getActivity()))
            connectedStr = "mobile";
        return connectedStr;
    }

    /**
     * Tries the region's service name first, then the enum constant name. For example, "us-east-1"
     * matches through fromName, and "US_EAST_1" matches only through valueOf. If both fail the
     * result is US_WEST_1. The first failure is reported even when valueOf succeeds.
     */
    public Regions getValidRegion(String regionName) {
        Regions retVal = Regions.US_WEST_1;
        try {
            retVal = Regions.fromName(regionName);
        } catch (Exception e) {
            try {
                retVal = Regions.valueOf(regionName);
                logException("getValidRegion - " + regionName, e);
            } catch (Exception ex) {
                logException("getValidRegion - " + regionName, ex);
            }
        }

        return retVal;
    }

    /**
     * Returns false only when the user id, the recorder or the setup is not ready, so the caller
     * can store the event. It returns true both for null and when the event is queued. Missing
     * fields are filled on the executor at send time, using the values current at that moment.
     */
    public boolean saveKinesisLog(final JSONObject jsonObject) {
        boolean result = true;
        if (jsonObject == null) {
            Log.e(TAG, "internal error: event was not created correctly.");
        } else if (!mUserIdFetchDone || mTTKinesisRecorder == null || mWaitForKinesisSetup) {
            result = false;
        } else {
            mExecutionPool.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // geoCode is overwritten with the current value only when the event
                        // already has a non-null one.
                        if (!jsonObject.isNull(TT_ANALYTICS_GEO_CODE))
                            jsonObject.put(TT_ANALYTICS_GEO_CODE, mGeoCode != null ? mGeoCode : TT_ANALYTICS_UNKNOWN_VAL);
                        if (jsonObject.isNull(TT_ANALYTICS_USER_ID))
                            jsonObject.put(TT_ANALYTICS_USER_ID, (mSendUserId ? mUserId : TT_ANALYTICS_ANONYMOUS_VAL));
                        if (jsonObject.isNull(TT_ANALYTICS_SESSION_ID))
                            try {
                                jsonObject.put(TT_ANALYTICS_SESSION_ID, mSessionId);
                            } catch (JSONException e) {
                                Log.e(TAG, "failed to add sessionid to event. Exception - " + e.getMessage());
                                logException("saveKinesisLog", e);
                            }
                        // This is filled from the live session number, which may differ from the
                        // session in which the event was built.
                        if (jsonObject.isNull(TT_ANALYTICS_SESSION_INDEX)) {
                        try {
                            jsonObject.put(TT_ANALYTICS_SESSION_INDEX, String.valueOf(mAppLifeCycleMgr.getSessionNumber()));
                        }catch (JSONException e){
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        }

                        // Kept when already present, so an event that is sent again keeps its
                        // uniqueIndex.
                        if (jsonObject.isNull(TT_ANALYTICS_UNIQUE_INDEX))
                            jsonObject.put(TT_ANALYTICS_UNIQUE_INDEX, generateSessionId());

                        // Assigned once per event; the persisted value is the next number to use.
                        if (jsonObject.isNull(TT_ANALYTICS_SENT_EVENT_COUNTER)) {
                            jsonObject.put(TT_ANALYTICS_SENT_EVENT_COUNTER, mSentEventCounter++);
                            new LocalStorage(mAppInfo.getActivity()).setLong(TT_ANALYTICS_SENT_EVENT_COUNTER_PERSISTENCY_KEY, mSentEventCounter);
                        }

                        Log.v(getName(), "sent event - " + jsonObject.toString());
                        // The upload to the stream happens later, when submitKinesisRecords calls
                        // submitAllRecords on this recorder.
                        mTTKinesisRecorder.saveRecord(jsonObject);
                    } catch (AmazonServiceException e) {
                        Log.e(TAG, "failed to save records to kinesis. Exception - " + e.getMessage());
                        logException("saveKinesisLog", e);
                    } catch (Exception e) {
                        Log.e(TAG, "failed to save records to kinesis. Exception - " + e.getMessage());
                        logException("saveKinesisLog", e);
                    }
                }
            });
        }

        return result;
    }

    /**
     * Does nothing without a recorder. Errors are logged and reported as exception events rather
     * than thrown, so the executor task ends normally.
     */
    public void submitKinesisRecords() {
        if (mTTKinesisRecorder != null) {
            Log.v(TAG, "Submitting all stored TT Analytics Events - will now move to processing through kinesis server.");
            try {
                mTTKinesisRecorder.submitAllRecords();
            } catch (AmazonServiceException e) {
                Log.e(TAG, "AmazonServiceException::submitKinesisRecords failed to submit records to kinesis. Exception - " + e.getMessage());
                logException("submitKinesisRecords Amazon kinesis Error", e);
            } catch (Exception e) {
                Log.e(TAG, "Exception::submitKinesisRecords failed to submit records to kinesis. Exception - " + e.getMessage());
                logException("submitKinesisRecords Amazon kinesis Error", e);
            }
        }
    }

    @Override
    protected PSDKTimeManager getPsdkTimeManager() {
        // Comes from the global ServiceManager singleton rather than from this agent's own state.
        return ServiceManager.instance().getPsdkTimeManager();
    }

    protected String getLocaleLanguage() {
        // This is the language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * Copies the set before queuing so that the caller can change it afterwards. The results of
     * saveKinesisLog are ignored here, so an event that hits the not-ready case is not stored
     * again by this method.
     */
    protected void reSubmitKinesisRecords(final Set<JSONObject> events) {
        Log.v(TAG, "DEBUG reSubmitKinesisLog num of events - " + events.size());
        final Set<JSONObject> eventsCopy = new HashSet<>(events);
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                for (JSONObject event : eventsCopy) {
                    saveKinesisLog(event);
                }
            }
        });
    }

    /**
     * The expiry check includes one interval of margin. For example, with mInterval 60 and an
     * expiry 30,000 ms from now, 30,000 is less than 60,000, so storage stays on. When every
     * condition passes, the base agent's endStoredMode is called.
     */
    protected void determineStorageMode() {
        // the logic of whether to store events or not is here.
        // storage mode will be on when:
        // 1. TTAnalytics isn't configured with valid data (expired or never given)
        // 2. the kinesis setup isn't ready yet.
        // 3. UserId isn't ready yet.
        if (mTTKinesisRecorder == null || !mUserIdFetchDone || mWaitForKinesisSetup || mExpiration < Calendar.getInstance().getTimeInMillis() + mInterval * 1000) {
            mStoreEventsMode = true;
        } else {
            endStoredMode();
        }
        Log.v(TAG, "DEBUG storage mode determined - mStoreEventsMode = " + mStoreEventsMode);
    }


    @Override
    public String getName() {
        // The simple class name serves both as the log tag and as the agent name passed to the
        // storage manager.
        return TAG;
    }

    @Override
    protected String getServiceParamKey() {
        // Key of this agent's section in the fetched configuration.
        return "ttAnalytics";
    }

    @Override
    public void onResume(final AppLifeCycleResumeState resumeState) {
        mOnResumeCalled = true;
        mExecutionPool.submit(new Runnable() {
            @Override
            public void run() {
                if (mTimer == null)
                    scheduleKinesis();

                if (resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION || resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
                    mSessionId = generateSessionId();
                    startNewSession();
                } else {
                    // This is cleared even when no recorder exists; determineStorageMode still
                    // checks for the recorder separately.
                    mWaitForKinesisSetup = false;
                }
                // This fallback ensures an id exists after any resume state.
                if (mSessionId == null || mSessionId.isEmpty()) {
                    mSessionId = generateSessionId();
                }
                determineStorageMode();
            }
        });

    }

    /**
     * Reports the failure as an analytics event named "Exception::" plus the given name, with the
     * message under "error". It is skipped when the exception or its message is null.
     */
    protected void logException(String eventName, Exception e) {
        if (e != null && e.getMessage() != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("error", e.getMessage());
                logEvent("Exception::" + eventName, params, false);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
