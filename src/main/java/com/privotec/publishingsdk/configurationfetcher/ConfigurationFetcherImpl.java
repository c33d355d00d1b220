/*
 * Fetches a flat key-to-string configuration from a remote server, caches it as a JSON file under
 * the app cache directory, and serves values as raw strings or as parsed JSON dictionaries. A new
 * session or app restart reported to onResume triggers an advertising-id lookup and then
 * loadConfiguration on a background thread. loadConfiguration starts a timeout timer and downloads
 * through loadServerConfiguration, and whichever finishes first (timer or download) notifies the
 * delegates once through notifyOnConfigurationFetched. When the download fails, is offline or is
 * late, the cached file becomes the configuration. A connectivity receiver replays a still-pending
 * update when the network returns while the app is in the foreground.
 */
package com.privotec.publishingsdk.configurationfetcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.Language;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.AdvertisingIdClient;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.ConfigurationDelegate;
import com.privotec.publishingsdk.services.ConfigurationFetcher;
import com.privotec.publishingsdk.services.ConfigurationFetcherDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFetcherImpl extends AppLifeCycleDelegate implements ConfigurationFetcher, Language {

	private static final String TAG = ConfigurationFetcherImpl.class.getSimpleName();

    /**
     * Stored at the app cache directory plus "/ttpsdk/"; saveConfiguration writes it and
     * loadPreviousConfiguration reads it.
     */
    private static final String CONFIGURATION_FILE_NAME = "configuration.json";

	/**
	 * Read as a float number of seconds (default 4) and turned into the milliseconds the load
	 * timer waits before notifying delegates.
	 */
	private static final String CONFIG_KEY_TIMEOUT_FOR_WAITING_TO_DOWNLOAD = "remoteConfigDownloadTimeOut";

    private static final String CONFIG_KEY_SERVER_DOMAIN = "serverDomain";

    private static final String CONFIG_KEY_BUCKET = "bucket";

    private static final String CONFIG_KEY_CONFIG_PATH = "configPath";

    private static final String CONFIG_KEY_WORK_WITH_HTTPS = "workWithHttps";

    public static final String DEFAULT_SERVER_DOMAIN = "gateway.ttpsdk.info";

    private static final String CONFIG_PROFILE_ID = "profileId";

    private static final String CONFIG_PROFILE_NAME = "profileName";

    private static final String CONFIG_LOG_LEVLE = "logLevel";

    private static final String CONFIG_GLOBAL = "global";

    /**
     * Init configuration read through ConfigurationFetcherHelper; may be null, in which case every
     * server option and the timeout fall back to defaults.
     */
    private final Map<String, Object> mConfigurationFetcherConfig;

    private List<ConfigurationFetcherDelegate> mConfigurationFetcherDelegates;

    private AdvertisingIdClient.AdInfo mAdInfo;

    private String mStore;

    /**
     * Comma-joined list sent as the "type" query parameter; starts empty.
     */
    private String mConfigurationType;

    private PublishingSDKFileUtils mFileUtils;

	/**
	 * Set by onPaused and cleared by onResume; the connectivity receiver only replays a pending
	 * update while this is false.
	 */
	private boolean mInBG = false;

    private Timer mTimer;

    /**
     * Set by the load timer; once true, a download that arrives later is not put into
     * mConfiguration and may be ignored on an experiment change.
     */
    private boolean mTimeoutElapsed;

    private String mOrientation;

    /**
     * Kept current by the connectivity receiver; picks between the configured timeout and a 100 ms
     * timer, and whether a download is attempted at all.
     */
    private boolean mConnectivity;

    /**
     * One-shot flag per load, so delegates are notified once even though both the timer and the
     * loader call notifyOnConfigurationFetched.
     */
    private boolean mNotifyDelegates;

    /**
     * Guards against overlapping loads from the several threads onResume and the receiver may
     * start.
     */
    private boolean mInProgress;

    private String mLanguage;

    private String mSdkVersion;

    private String mGameEngine;

    /**
     * Current configuration; null when no cached file could be read and no remote load has been
     * accepted yet.
     */
    private HashMap<String, String> mConfiguration;

    /**
     * Per-key cache of parsed dictionaries; cleared when a new remote configuration is accepted.
     */
    private Map<String, Map<String, Object>> mDictionaries;

    /**
     * Resume state still waiting for a successful remote load; null when nothing is pending.
     */
    private AppLifeCycleResumeState mPendingUpdate;

    /**
     * True only when the latest loadConfiguration got a configuration from the server;
     * notifyOnConfigurationFetched reads it to choose between memory and the cached file.
     */
    private boolean mRemoteLoad;

    private ConfigurationDelegate mDelegate;

    PublishingSDKAppInfo mAppInfo;

    /**
     * Registers with the lifecycle manager and the connectivity receiver, then reads the cached
     * file so getters return values before any fetch completes.
     */
    public ConfigurationFetcherImpl(PublishingSDKAppInfo appInfo, final AppLifeCycleMgr appLifeCycleMgr, String language, String store, Map<String, Object> config,
                                    String sdkVersion, String gameEngine, String orientation, ConfigurationDelegate delegate) {
        super();

        mInProgress = false;
        mStore = store;
        mAppInfo = appInfo;
        mLanguage = language;
        mOrientation = orientation;
        mSdkVersion = sdkVersion;
        mGameEngine = gameEngine;
        mConnectivity = Utils.isNetworkAvailable(appInfo.getActivity());
        mConfigurationType = "";
        mConfigurationFetcherConfig = config;
        mFileUtils = new PublishingSDKFileUtils();
        mConfigurationFetcherDelegates = new ArrayList<>();
        mDictionaries = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());

        mRemoteLoad = false;
        mDelegate = delegate;
        appLifeCycleMgr.register(this);
        initConnectivityManager();
        mConfiguration = loadPreviousConfiguration();
    }

    /**
     * Listens for connectivity changes on the activity for the lifetime of this object.
     */
    private void initConnectivityManager() {
        mAppInfo.getActivity().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
		        if (Utils.isNetworkAvailable(mAppInfo.getActivity())) {
    				mConnectivity = true;
                    // Replays only when a NEW_SESSION or RESTART update is pending and the app is
                    // in the foreground.
                    if (null != mPendingUpdate && !mInBG) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Passing the pending state as the resume state makes onResume
                                // take its new-session branch; the load itself runs on yet another
                                // thread, so the next line runs as soon as onResume returns.
                                onResume(mPendingUpdate);
                                mPendingUpdate = null;
                            }
                        }).start();
                    }
    			} else {
    				mConnectivity = false;
    			}
			}
		}, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

	@Override
    public void addConfigurationType(final String configurationType) {
        // Appends with a comma, e.g. adding "a" then "b" gives "a,b"; duplicates are kept.
        if (mConfigurationType.isEmpty()) {
            mConfigurationType = configurationType;
        }
        else {
            mConfigurationType = mConfigurationType + "," + configurationType;
        }
    }

    @Override
    public void addConfigurationFetcherDelegate(final ConfigurationFetcherDelegate delegate) {
        // Delegates are called in the order they were added.
        mConfigurationFetcherDelegates.add(delegate);
    }

    @Override
    public void setLanguage(String lang) {
        mLanguage = lang;
    }

    @Override
    public String getString(String key) {
        String output = null;

        if (mConfiguration != null) {
            output = mConfiguration.get(key);
        }

        return output;
    }

    /**
     * Parses the key's string value as a JSON object on first request and caches the resulting
     * map, so later calls return that same map instance.
     */
    @Override
    public Map<String, Object> getDictionary(String key) {
        if (mConfiguration != null) {
            Map<String, Object> dic = mDictionaries.get(key);

            if (dic != null) {
                return dic;
            }
            else {
                String strDic = mConfiguration.get(key);
                if (strDic == null) {
                    // Missing key: nothing is cached, so a later configuration with this key is
                    // still parsed.
                    return null;
                }

                JSONObject json = null;
                try {
                    json = new JSONObject(strDic);

                    if (json != null) {
                        dic = new HashMap<>();

                        Iterator<?> keyIt = json.keys();


                        while (keyIt.hasNext() ) {
                            String keyStr = (String) keyIt.next();

                            // Values keep their org.json types, so a nested object stays a
                            // JSONObject and a number may be an Integer.
                            dic.put(keyStr, json.get(keyStr));
                        }

                        mDictionaries.put(key, dic);
                        return dic;
                    }
                }
                catch (JSONException e) {
                    // A value that is not a JSON object is logged and null is returned; no cache
                    // entry is made, so it is parsed again on each call.
                    Log.e(TAG, "failed to parse dictionary, exception: " + e.getMessage());
                }
            }
        }

        return null;
    }


    /**
     * Builds the GET URL from the init config, device, session and experiment data, downloads it
     * and fills newConfiguration. Returns false on download or parse failure. Returns true without
     * saving when a late response carries a different experiment id.
     */
    private boolean loadServerConfiguration(HashMap<String, String> newConfiguration) {

        ConfigurationFetcherHelper helper = new ConfigurationFetcherHelper(mConfigurationFetcherConfig, null, null);

        String bundleId = mAppInfo.getAppId();

        String bucket = null;
        String configPath = null;
        String serverDomain = null;
        boolean workWithHttps = true;

        String connectionType;

        if (mConfigurationFetcherConfig != null) {
            bucket = helper.getString(CONFIG_KEY_BUCKET);
            configPath = helper.getString(CONFIG_KEY_CONFIG_PATH);
            serverDomain = helper.getString(CONFIG_KEY_SERVER_DOMAIN);
            // HTTPS is the default when the key is absent.
            workWithHttps = helper.getBool(CONFIG_KEY_WORK_WITH_HTTPS, true);
        }

        if (null == serverDomain || serverDomain.isEmpty()) {
            serverDomain = DEFAULT_SERVER_DOMAIN;
        }

        connectionType = getConnectionType();

		HttpConnector connector = new HttpConnector(null);
        StringBuilder configurationFetcherUrl = new StringBuilder();

        configurationFetcherUrl.append(workWithHttps ? "https://" : "http://");
        configurationFetcherUrl.append(serverDomain);
		// Path shape is /remote-config/v4/{store}/{bundleId}, followed by query parameters.
		configurationFetcherUrl.append("/remote-config/v4/").append(mStore).append("/").append(bundleId);
		configurationFetcherUrl.append("?language=").append(mLanguage);
		configurationFetcherUrl.append("&type=").append(mConfigurationType);
        configurationFetcherUrl.append("&psdkVersion=").append("4.3.2.2");
		configurationFetcherUrl.append("&sdkVersion=").append(mSdkVersion);
		configurationFetcherUrl.append("&manufacturer=").append(Build.MANUFACTURER);
		configurationFetcherUrl.append("&deviceModel=").append(Build.MODEL);
		configurationFetcherUrl.append("&os=").append("Android");
		configurationFetcherUrl.append("&osVersion=").append(Build.VERSION.RELEASE);
		configurationFetcherUrl.append("&orientation=").append(mOrientation);
        configurationFetcherUrl.append("&connectionType=").append(connectionType);
        configurationFetcherUrl.append("&sessionNumber=").append(ServiceManager.instance().getAppLifeCycleMgr().getSessionNumber());

        // The advertising id is sent only when ad tracking is not limited and an id exists.
        if (mAdInfo != null && !mAdInfo.isLimitAdTrackingEnabled() && mAdInfo.getId() != null) {
            configurationFetcherUrl.append("&idfa=").append(mAdInfo.getId());
        }

        if (configPath != null && !configPath.isEmpty()) {
            configurationFetcherUrl.append("&configPath=").append(configPath);
        }

        if (bucket != null && !bucket.isEmpty()) {
            configurationFetcherUrl.append("&bucket=").append(bucket);
        }

        if (null != mGameEngine && !mGameEngine.isEmpty()) {
            configurationFetcherUrl.append("&gameEngine=").append(mGameEngine);
        }

        // Captured before the download so it can be compared with the experiment id in a late
        // response.
        String experimentId = ((GlobalData)ServiceManager.instance().getGlobalData()).getExperiment().getId();
        String experimentGroup = ((GlobalData)ServiceManager.instance().getGlobalData()).getExperiment().getGroup();

        if (null != experimentId) {
            configurationFetcherUrl.append("&experimentId=").append(experimentId);
        }

        if (null != experimentGroup) {
            configurationFetcherUrl.append("&experimentGroup=").append(experimentGroup);
        }

        int age = ((GlobalData)ServiceManager.instance().getGlobalData()).getAudience().getAge();

        // An age of -1 means unknown and leaves the parameter out.
        if (age > -1) {
			configurationFetcherUrl.append("&age=").append(age);
		}

		try {
	        // The app version comes from the package manager; if the package is not found the
	        // parameter is omitted.
	        String appVersion = mAppInfo.getActivity().getPackageManager().getPackageInfo(mAppInfo.getActivity().getPackageName(), 0).versionName;
	        if (appVersion != null) {
	        	configurationFetcherUrl.append("&appVersion=").append(appVersion);
	        }
        } catch (PackageManager.NameNotFoundException e) {
	        Log.e(TAG, "could not parse app version, it will not be send through configuration fetcher. Exception - " + e.getMessage());
        }
	
		// replace all spacings with %20
		replaceAll(configurationFetcherUrl, " ", "%20");


        // log the url only for non secured connections
        if (!workWithHttps) {
            // The full URL is logged only when HTTP is used.
            Log.d(TAG, "loadServerConfiguration url: " + configurationFetcherUrl.toString());
        }

        // Blocking network call; callers run it off the main thread.
        String configData = connector.startDownload(configurationFetcherUrl.toString(), workWithHttps);

        if (configData == null) {
            Log.e(TAG, "loadServerConfiguration failed to download configuration from server, url: %s" + configurationFetcherUrl.toString());
			return false;
		}

        if (!jsonToDictionary(configData, newConfiguration)) {
            return false;
        }

        // in case configuration arrived after timeout check the experiment id
        if (mTimeoutElapsed) {
            try {
                // The raw response is parsed again here to read its "experiment" object.
                ConfigurationFetcherHelper newConfigHelper = new ConfigurationFetcherHelper(new JSONObject(configData), null, null);

                ConfigurationFetcherHelper innerJsonHelper = newConfigHelper.getHelper("experiment");

                if (null != innerJsonHelper) {
                    String newExperimentId = innerJsonHelper.getString("id");
                    // Ignored when the response has an experiment id and either none was known
                    // before or it differs: previous "A" and new "B" is ignored, previous null and
                    // new "A" is ignored, and a response without an id is kept.
                    if ((null == experimentId && null != newExperimentId) || (null != experimentId && null != newExperimentId && !experimentId.equals(newExperimentId))) {
                        ServiceManager.instance().getAnalytics().logEvent(2L, "remote configuration ignored", null, false);
                        // ignore the configuration in case experiment id are different
                        return true;

                    }
                }
            } catch (JSONException e) {
                // Do nothing, continue
            }
        }

        // Drops dictionaries parsed from the previous configuration so getDictionary reparses from
        // the new one once the caller installs it.
        mDictionaries.clear();

        // Written to disk even when the timeout elapsed, so the next fallback read from the file
        // picks it up.
        saveConfiguration(newConfiguration);
		return true;
	}

    /**
     * Returns "none", "wifi", "mobile" or "unknown"; used both in the URL and in analytics.
     */
    private String getConnectionType() {

        String connectionType;

        if (!Utils.isNetworkAvailable(mAppInfo.getActivity())) {
            connectionType = "none";
        } else {
            if (Utils.isConnectedWifi(mAppInfo.getActivity())) {
                connectionType = "wifi";
            } else if (Utils.isConnectedMobile(mAppInfo.getActivity())) {
                connectionType = "mobile";
            } else {
                connectionType = "unknown";
            }
        }
        return connectionType;
    }

	/**
	 * Advances past each replacement before searching again, so a replacement containing the
	 * searched text does not loop forever, e.g. " " to "%20" moves the index forward by 3.
	 */
	public static void replaceAll(StringBuilder builder, String from, String to)
	{
	    int index = builder.indexOf(from);
	    while (index != -1) {
	            builder.replace(index, index + from.length(), to);
	            index += to.length();
	            index = builder.indexOf(from, index);
	    }
	}

    /**
     * Each call creates its own Timer and writes 5 seconds later, replacing the old file by
     * removing it first.
     */
    private void saveConfiguration(final HashMap<String, String> newConfiguration) {

        Timer saveTimer = new Timer();
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                String configDir = mAppInfo.getCacheDir() + "/ttpsdk";

                mFileUtils.makeDir(configDir);

                String configFilePath = configDir + "/" + CONFIGURATION_FILE_NAME;

                mFileUtils.removeFile(configFilePath);

                if (!mFileUtils.saveStringToFile(configFilePath, dictionaryToJson(newConfiguration))) {
                    Log.e(TAG, "saveConfiguration failed to save configuration to file");
                }
            }
        }, 5000);
    }

    /**
     * Values are written as JSON strings, which jsonToDictionary reads back unchanged.
     */
    private String dictionaryToJson(Map<String, String> dic) {
        JSONObject json = new JSONObject();

        for (Map.Entry<String, String> entry:dic.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.e(TAG, "dictionaryToJson to convert configuration to json, exception: " + e.getMessage());
            }
        }

        return json.toString();
    }


    /**
     * json.getString turns numbers, booleans and nested objects into text, which is why
     * getDictionary must parse dictionary values again. Entries added before a failure stay in the
     * caller's map.
     */
    private boolean jsonToDictionary(String jsonStr, Map<String, String> newConfiguration) {
        JSONObject json = createJsonObject(jsonStr);

        if (json != null) {
            Iterator<?> keys = json.keys();

            try {
                while (keys != null && keys.hasNext() ) {
                    String key = (String) keys.next();

                    try {
                        newConfiguration.put(key, json.getString(key));
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "jsonToDictionary to parse json configuration to json, exception: " + e.getMessage());
                        return false;
                    }
                }
            } catch (NoSuchElementException e) {
                return false;
            }
        }
        else {
            return false;
        }

        return true;
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object.
     */
    private JSONObject createJsonObject(String configJson) {
        JSONObject object = null;

        try {
            object = new JSONObject(configJson);
        } catch (JSONException e) {
            Log.e(TAG, "failed to parse json, exception: " + e.getMessage());
        }

        return  object;
    }
    /**
     * Returns null when the file is missing, empty, unreadable or not valid JSON.
     */
    private HashMap<String, String> loadPreviousConfiguration() {
        HashMap<String, String> newConfiguration = null;

        String configFilePath = mAppInfo.getCacheDir() + "/ttpsdk" + "/" + CONFIGURATION_FILE_NAME;

        if (!mFileUtils.isFileExist(configFilePath)) {
            Log.d(TAG, "loadPreviousConfiguration previous config file not exist " + configFilePath);
        }
        else {
            String data = mFileUtils.getStringFromFile(configFilePath);

            if (data != null && !data.isEmpty()) {
                newConfiguration = new HashMap<>();
                if (!jsonToDictionary(data, newConfiguration)) {
                    Log.e(TAG, "loadPreviousConfiguration failed to parse previous configuration file %@" + configFilePath);
                    newConfiguration = null;
                }
            }
            else {
                Log.e(TAG, "loadPreviousConfiguration failed to read previous configuration file " + configFilePath);
            }
        }

        return newConfiguration;
    }

    private void sendAnalytics(long time) {
        // Time in whole seconds is passed to Utils.roundTo with the bucket list 1, 2, 3, 4, 5, 10,
        // 15 before reporting.
        String reportedTime = Utils.roundTo((int) time, new int[]{1, 2, 3, 4, 5, 10, 15});
        String connection = getConnectionType();

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("Time", reportedTime);
            parameters.put("Connection", connection);
            parameters.put("OS", Build.VERSION.RELEASE);
            parameters.put("Device model", Build.MODEL);

            if (ServiceManager.instance().getAnalytics() != null) {
                ServiceManager.instance().getAnalytics().logEvent(3L, "ConfigurationFetcher time to report", parameters, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	@Override
	public void onPaused() {
		mInBG = true;
	}

	@Override
	public void onResume(AppLifeCycleResumeState resumeState) {

        // Nothing is loaded while the audience mode is MIXED_UNKNOWN.
        if (((GlobalData)ServiceManager.instance().getGlobalData()).getAudience().getAudienceMode() != GlobalData.AudienceMode.MIXED_UNKNOWN) {
            mInBG = false;
            // A load starts on NEW_SESSION or RESTART, or on RESUME when such an update is still
            // pending; e.g. RESUME offline with a pending NEW_SESSION is skipped and left to the
            // connectivity receiver, while the same case online loads.
            if ((resumeState != AppLifeCycleResumeState.ALCRS_RESUME || !getConnectionType().equals("none") || null == mPendingUpdate)
                    && ((resumeState == AppLifeCycleResumeState.ALCRS_NEW_SESSION || resumeState == AppLifeCycleResumeState.ALCRS_RESTART_APP)
                    || (resumeState == AppLifeCycleResumeState.ALCRS_RESUME && mPendingUpdate != null && (mPendingUpdate == AppLifeCycleResumeState.ALCRS_NEW_SESSION ||
                    mPendingUpdate == AppLifeCycleResumeState.ALCRS_RESTART_APP)))) {
                //We have 2 scenarios for onResume
                //1. ALCRS_NEW_SESSION ALCRS_RESTART_APP - always attempt to load configuration file
                //2. ALCRS_RESUME - attempt to load configuration only if an ALCRS_NEW_SESSION ALCRS_RESTART_APP
                //   update is still pending and there is a network connection
                //
                if (null == mPendingUpdate) {
                    // Keeps the earliest pending state rather than overwriting it.
                    mPendingUpdate = resumeState;
                }
                try {
                    // The advertising id may come back directly or later through the callback;
                    // each path starts loadConfiguration on a new thread, and mInProgress drops a
                    // second start while the first is still running.
                    mAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(mAppInfo.getActivity(), new AdvertisingIdClient.AdvertisingIdUpdateDelegate() {
                        @Override
                        public void updateAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
                            mAdInfo = adInfo;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    loadConfiguration();
                                }
                            }).start();
                        }
                    });
                } catch (Exception e) {
                    // The load still runs without an advertising id.
                    e.printStackTrace();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadConfiguration();
                        }
                    }).start();
                }

                if (mAdInfo != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            loadConfiguration();

                        }
                    }).start();
                }
            }
        }

    }

    /**
     * Checks mInProgress before and again inside synchronized(this), so only one thread runs a
     * load at a time. Resets the per-load flags, reports session start analytics, arms the timeout
     * timer, downloads when connected, and notifies delegates.
     */
    private void loadConfiguration() {
		if (!mInProgress) {
			synchronized (this) {
				if (mInProgress) {
					return;
				}

				mInProgress = true;
                mNotifyDelegates = true;

                HashMap<String, String> newConfiguration = new HashMap<>();

                mRemoteLoad = false;
                String connection = getConnectionType();
                JSONObject parameters = new JSONObject();

                try {
                    parameters.put("Online Connection Status", connection);
                    //Date and time
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE : HH", Locale.US);
                    Date date = new Date();
                    String currentDate = dateFormat.format(date);
                    parameters.put("Local Time", currentDate);

                    if (ServiceManager.instance().getAnalytics() != null) {
                        ServiceManager.instance().getAnalytics().logEvent(3L, "PSDK On Session Start", parameters, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTimeoutElapsed = false;

                // Parses and caches the "global" dictionary from the configuration currently held.
                getDictionary(CONFIG_GLOBAL);

                long timeout = 4 * 1000;

                if (null != mConfigurationFetcherConfig) {
                    // A configured value of 2.5 seconds gives a timeout of 2500 ms.
                    float floatTimeout = (float) (new ConfigurationFetcherHelper(mConfigurationFetcherConfig, null, null).getFloat(CONFIG_KEY_TIMEOUT_FOR_WAITING_TO_DOWNLOAD, 4));
                    timeout = (long) (floatTimeout * 1000);
                }

                mTimer = new Timer();

                // Fires early enough that delegates are not held by a slow download; with no
                // connectivity it fires after 100 ms and reports from the cache.
                mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mTimeoutElapsed = true;
                        notifyOnConfigurationFetched();
					}
				}, mConnectivity ? timeout : 100);

				if (mConnectivity) {
					Date now = new Date();
					// Start and end are whole seconds, so the reported duration is truncated, e.g.
					// a 1.9 s download can be 1 or 2.
					long start = now.getTime() / 1000;
                    mRemoteLoad = loadServerConfiguration(newConfiguration);
					now = new Date();
					long end = now.getTime() / 1000;
					long diff = end - start;
					sendAnalytics(diff);
					if (mRemoteLoad) {
                        mPendingUpdate = null;
                        // After the timeout, delegates were already notified from the cache, so
                        // the new configuration is kept only on disk for the next load.
                        if (!mTimeoutElapsed) {
                            mConfiguration = newConfiguration;
                        }
                        notifyOnConfigurationFetched();
                        sendProfileIDAnalytics();
                        // The log level is updated only after a successful remote load.
                        updateLogLevel();
                        mInProgress = false;
                        return;
					}
				}

                // Offline or failed download: notify reads the cached file because mRemoteLoad is
                // false.
                notifyOnConfigurationFetched();
                sendProfileIDAnalytics();
                mInProgress = false;
			}
		}
	}

	/**
	 * Called from both the timer thread and the loading thread. Reloads the cached file unless a
	 * remote load succeeded, then notifies all delegates once and cancels the timer.
	 */
	private void notifyOnConfigurationFetched() {

        if (!mRemoteLoad) {
            mConfiguration = loadPreviousConfiguration();
        }

        // Locks the delegate list so the timer and the loader cannot both pass the
        // mNotifyDelegates check.
        synchronized (mConfigurationFetcherDelegates) {
            if (mNotifyDelegates) {
                mNotifyDelegates = false;

                for (ConfigurationFetcherDelegate delegate : mConfigurationFetcherDelegates) {
					Log.d(TAG, "calling delegate " + delegate.getClass().toString());
					// Reports success when the server answered or a cached configuration exists.
					delegate.onConfigurationFetched(mRemoteLoad || (mConfiguration != null));
				}

                if (mDelegate != null) {
                    mDelegate.onConfigurationLoaded();
                }

                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        }
    }

    /**
     * Reports the profile id and name held in global data; a null value is put into the JSON as
     * given.
     */
    private void sendProfileIDAnalytics() {
        JSONObject parameters = new JSONObject();

        String profileId = ((GlobalData)ServiceManager.instance().getGlobalData()).getProfileId();
        String profileName = ((GlobalData)ServiceManager.instance().getGlobalData()).getProfileName();

        try {
            parameters.put(CONFIG_PROFILE_ID, profileId);
            parameters.put(CONFIG_PROFILE_NAME, profileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ServiceManager.instance().getAnalytics() != null) {
            ServiceManager.instance().getAnalytics().logEvent(3L, "Profile Data", parameters, false);
        }
    }

    /**
     * Uses "logLevel" from the "global" dictionary only when it is an Integer, otherwise level 0;
     * e.g. {"logLevel":3} sets 3, while "3" as a string sets 0.
     */
    private void updateLogLevel() {
        Map<String, Object> config = getDictionary(CONFIG_GLOBAL);

        int logLevel = -1;

        if (config != null) {
            Object logLevelObj = config.get(CONFIG_LOG_LEVLE);

            if (logLevelObj != null && logLevelObj instanceof Integer) {
                logLevel = ((Integer) logLevelObj).intValue();
            }
        }

        if (logLevel != -1) {
            ServiceManager.instance().setLogLevel(logLevel);
        }
        else {
            ServiceManager.instance().setLogLevel(0);
        }
    }
}
