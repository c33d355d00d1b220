/*
 * Keeps the runtime configuration: per-SDK feature toggles plus global flags and settings, all
 * read from a signed JSON document. parse first checks an RSA SHA-256 signature over the text with
 * its signature field cut out, then stores the raw text, builds toggles for each SDK entry not yet
 * marked by setUsed, and applies the top-level flags, the settings object and the testing-device
 * list in that order. canDownload and setDownloading together form a one-at-a-time guard around
 * config downloads. getDeactivatedSdksDescriptions compares the live toggles with toggles rebuilt
 * from the stored raw text to describe this run and the next.
 */
package com.safedk.android.internal;

import android.util.Base64;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.reporters.CrashReporter;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.SdksMapping;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeDKConfiguration {
    private final static String TAG = "SafeDKConfiguration";

    /**
     * Used whenever the settings object omits adsCrashTimeLimit, because setSettings resets to
     * this value rather than keeping the previous one.
     */
    private final static int DEFAULT_ADS_CRASH_TIME_LIMIT = 5000;

    private final static int DEFAULT_CONFIG_DOWNLOAD_INTERVAL_MINUTES = 0;
    /**
     * With the default of 0, shouldDownloadConfigInBackground returns false until a settings
     * object supplies a positive value.
     */
    private final static int DEFAULT_BACKGROUND_CONFIG_DOWNLOAD_INTERVAL_MINUTES = 0;

    public static final int DEFAULT_AGGREGATION_THRESHOLD = 500;
    public static final int DEFAULT_AWS_UPLOAD_TIMEOUT = 10000;
    public static final int DEFAULT_MAXIMUM_STATS_SET_SIZE = 5000;
    public static final int DEFAULT_REPORT_INTERVAL_SEC = 300;
    public static final int DEFAULT_INITIAL_REPORT_INTERVAL_SEC = 60;
    private static final double DEFAULT_SAMPLE_PERCENTAGE = 100;
    private static final double DEFAULT_BRAND_SAFETY_SAMPLE_USERS_PERCENTAGE = 100;

    /**
     * Keyed by the SDK "name" from each config entry; parse replaces an entry only while that SDK
     * is absent from isConfigUsed, while setToggles writes with no such check.
     */
    private ConcurrentHashMap<String, SafeDKToggles> toggles = new ConcurrentHashMap<>();

    private boolean isTesting = false;
    private boolean isAlive = true;
    private boolean isActive = true;
    private boolean showDebugMsgs = false;
    /**
     * Boxed Double values filled from optDouble; the getters unbox them to double.
     */
    private Double sampleUsers = DEFAULT_SAMPLE_PERCENTAGE;
    private Double brandSafetySampleUsers = DEFAULT_BRAND_SAFETY_SAMPLE_USERS_PERCENTAGE;
    private Double sampleRequests = DEFAULT_SAMPLE_PERCENTAGE;
    /**
     * Fed by the "defaultStatsReportInterval" key and reset to 60 seconds by every setSettings
     * call that lacks that key.
     */
    private int initialReportInterval = DEFAULT_INITIAL_REPORT_INTERVAL_SEC; // 1 minute
    /**
     * Unlike most settings, setSettings keeps the current value when "statsReportInterval" is
     * absent, so a value from setReportInterval survives such a call.
     */
    private int reportInterval = DEFAULT_REPORT_INTERVAL_SEC; // 5 minutes
    private int configDownloadIntervalMinutes = DEFAULT_CONFIG_DOWNLOAD_INTERVAL_MINUTES;
    private int backgroundConfigDownloadIntervalMinutes = DEFAULT_BACKGROUND_CONFIG_DOWNLOAD_INTERVAL_MINUTES;
    private boolean configDisableReportDailyNumDevices = false;
    /**
     * Replaced as a whole only when the settings contain a fullLogDeviceIds array; a missing array
     * leaves the previous ids in place.
     */
    private Set<String> fullLogDeviceIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private boolean reportSdkCrashesOnly = false;
    private boolean sendNetworkURLs = true;
    private boolean brandSafetyDisabled = false;
    private int maximumStatsSetSize = DEFAULT_MAXIMUM_STATS_SET_SIZE;
    private int aggregationThreshold = DEFAULT_AGGREGATION_THRESHOLD;
    private boolean anrMatchEntireStacktrace = false;
    private boolean dontResolveNonStoreURLs = false;
    private int awsUploadTimeout = DEFAULT_AWS_UPLOAD_TIMEOUT;
    private int adsCrashTimeLimit = DEFAULT_ADS_CRASH_TIME_LIMIT;
    /**
     * These four defaults are repeated as literals in setSettings, so a change here must be made
     * there too.
     */
    private int interstitialValidFilesize = 5;
    private int interstitialSamplingFilesize = 25;
    private int interstitialDimensionMaxSize = 540;
    private int bannerDimensionMaxSize = 480;
    /**
     * Set only after verifySignature succeeds; hasConfigurationChanged and prepareFutureToggles
     * both read it.
     */
    private String rawConfiguration;
    /**
     * AND-accumulated over every SDK parsed; nothing sets it back to true, so one SDK with the
     * advertising id disabled keeps it false for the life of this object.
     */
    private boolean advertisingIdEnabledForAllSdks = true;

    /**
     * SDK names whose toggles parse must leave untouched; entries are only ever added, and the set
     * is a plain HashSet.
     */
    private HashSet<String> isConfigUsed;
    /**
     * Holds true from a successful canDownload until setDownloading(false) releases it.
     */
    private AtomicBoolean isDownloading;
    /**
     * Public exponent and modulus, as decimal strings, of the RSA key that verifySignature builds
     * to check configurations.
     */
    private final static String RSA_PUBLIC_KEY_EXPONENT = "65537";
    private final static String RSA_PUBLIC_KEY_MODULUS = "23824237013560750209815615556270641858174777286620626678999847346668222288563635375610254151974653827794423294322665205386751525303109807197734387749394765591346846122126741432295313747220032215804401861379899333377054524590926633064036715334361105832628089736389152202096909938632030865966462372902460005540627353274207589642522371757749437309626387258390072417635816524939995883378439015855123095740558496044123598886210601988080497113614081534796063004577787287164803835153685143571925743015920066922977072814348890957367069295536866592681985411419567740735439147722070299279675733056883470752866246862486768977511";

    public ConcurrentHashMap<String, SafeDKToggles> getToggles() {
        return toggles;
    }

    /**
     * Writes straight into the map, so it also overrides SDKs marked as used.
     */
    public void setToggles(String sdkName, SafeDKToggles sdkToggles) {
        toggles.put(sdkName, sdkToggles);
    }

    private final static String JSON_CONFIG_NAME = "config";
    private final static String JSON_SDK_NAME = "name";
    private final static String JSON_TOGGLES_NAME = "toggles";
    private final static String JSON_IS_ALIVE_NAME = "isAlive";
    private final static String JSON_IS_ACTIVE_NAME = "isActive";
    private final static String JSON_SETTINGS = "settings";
    private final static String JSON_TESTING_DEVICES = "testingDevices";
    private final static String JSON_DEBUG_NAME = "showDebugMsgs";
    private final static String JSON_CRITERIA_NAME = "criteria";
    private final static String REPORT_INTERVAL = "statsReportInterval";
    private final static String DEFAULT_REPORT_INTERVAL = "defaultStatsReportInterval";
    private final static String CONFIG_DOWNLOAD_INTERVAL_MINUTES = "configDownloadIntervalMinutes";
    private final static String BACKGROUND_CONFIG_DOWNLOAD_INTERVAL_MINUTES = "backgroundConfigDownloadIntervalMinutes";
    private final static String CONFIG_DISABLE_REPORT_DAILY_DEVICES = "configDisableReportDailyDevices";
    private final static String FULL_LOG_DEVICE_IDS = "fullLogDeviceIds";
    private final static String REPORT_SDK_CRASHES_ONLY = "reportSdkCrashesOnly";
    private final static String ANR_MATCH_ENTIRE_STACKTRACE = "anrMatchEntireStacktrace";
    private final static String DONT_RESOLVE_NON_STORE_URLS = "dontResolveNonStoreURLs";
    private final static String SAMPLE_REQUESTS_PERC = "sampleRequetsPercent";
    private final static String SAMPLE_USERS_PERC = "sampleUsersPercent";
    private final static String BRAND_SAFETY_PERC = "brandSafetyUsersPercent";
    private final static String BRAND_SAFETY_DISABLED = "brandSafetyDisabled";
    private final static String MAXIMUM_STATS_EVENTS_SIZE = "maximumStatsSetSize";
    private final static String AGGREGATION_THRESHOLD = "aggregationThreshold";
    private final static String AWS_UPLOAD_TIMEOUT = "awsUploadTimeout";
    private final static String ADS_CRASH_TIME_LIMIT = "adsCrashTimeLimit";
    private final static String INTERSTITIAL_ACTIVITIES = "interstitialActivities";
    private final static String NON_INTERSTITIAL_ACTIVITIES = "nonInterstitialActivities";
    private final static String INTERSTITIAL_VALID_FILESIZE = "interstitialValidFilesize";
    private final static String INTERSTITIAL_SAMPLING_FILESIZE = "interstitialSamplingFilesize";
    private final static String INTERSTITIAL_DIMENSION_MAX_SIZE = "interstitialDimensionMaxSize";
    private final static String BANNER_DIMENSION_MAX_SIZE = "bannerDimensionMaxSize";

    public boolean isTesting() {
        return isTesting;
    }

    public void setAlive(boolean isAlive) {
        this.isAlive = isAlive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setDebug(boolean isDebug) {
        showDebugMsgs = isDebug;
    }

    public boolean isDebug() {
        return showDebugMsgs;
    }

    /** Returns the percentage of requests to sample */
    public double getSampleRequestsPercentage() {
        return sampleRequests;
    }

    /** Returns configured interval in seconds for reporting stats.*/
    public int getReportInterval() {
        return reportInterval;
    }

    /** Returns configured initial interval in seconds for reporting stats.*/
    public int getInitialReportInterval() {
        return initialReportInterval;
    }


    /** Returns the percentage of users to sample */
    public double getSampleUsersPercentage() {
        return sampleUsers;
    }

    /** Returns the percentage of users to sample for brand safety */
    public double getBrandSafetySampleUsersPercentage() {
        return brandSafetySampleUsers;
    }

    /**
     * Logs on each call, so frequent callers add a debug line each time.
     */
    public boolean isBrandSafetyEnabled() {
        Logger.d(TAG, "Brand Safety enabled = " + !brandSafetyDisabled);
        return !brandSafetyDisabled;
    }

    public void setMaximumStatsSetSize(int maximumStatsEventSize) {
        this.maximumStatsSetSize = maximumStatsEventSize;
    }

    public void setAggregationThreshold(int aggregationThreshold) {
        this.aggregationThreshold = aggregationThreshold;
    }

    public boolean getANRMatchEntireStacktrace() {
        return anrMatchEntireStacktrace;
    }

    public boolean getDontResolveNonStoreURLs() {
        return dontResolveNonStoreURLs;
    }

    public boolean areAllAdvertisingIdsEnabled() {
        return advertisingIdEnabledForAllSdks;
    }

    /** Returns AWS upload timeout */
    public int getAWSUploadTimeout() {
        return awsUploadTimeout;
    }

    public int getAdsCrashTimeLimit() {
        return adsCrashTimeLimit;
    }

    /** Returns minimum valid filesize for interstitial checks */
    public int getInterstitialValidFilesize() {
        return interstitialValidFilesize;
    }

    /** Returns threshold filesize for sampling interstitial checks */
    public int getInterstitialSamplingFilesize() {
        return interstitialSamplingFilesize;
    }

    /** Returns maximum dimension for interstitial checks */
    public int getInterstitialDimensionMaxSize() {
        return interstitialDimensionMaxSize;
    }

    /** Returns maximum dimension for banner checks */
    public int getBannerDimensionMaxSize() {
        return bannerDimensionMaxSize;
    }

    /** Returns the last verified raw configuration */
    public String getRawConfiguration() {
        return rawConfiguration;
    }

    public int getConfigDownloadIntervalInMinutes() {
        return configDownloadIntervalMinutes;
    }

    public int getBackgroundConfigDownloadIntervalInMinutes() {
        return backgroundConfigDownloadIntervalMinutes;
    }

    public boolean getConfigDisableReportDailyNumDevices (){
        return configDisableReportDailyNumDevices;
    }

    public int getMaximumStatsSetSize() {
        return maximumStatsSetSize;
    }

    public int getAggregationThreshold() {
        return aggregationThreshold;
    }

    /**
     * Malformed JSON is only logged and leaves every setting as it was; valid JSON goes through
     * the same rules as the settings object inside a parsed configuration.
     */
    public void setSettings (String settings) {
        try {
            JSONObject settingsJson = new JSONObject(settings);
            setSettings(settingsJson);
        } catch (JSONException e) {
            Logger.e(TAG, "Wrong settings format", e);
        }
    }

    public Set<String> getFullLogDeviceIds () {
        return fullLogDeviceIds;
    }

    /**
     * Most absent keys reset to their defaults instead of keeping current values. The exceptions
     * are reportInterval (keeps current), fullLogDeviceIds (kept unless the array is present) and
     * brandSafetySampleUsers, which falls back to the sampleUsers value read just before:
     * {"sampleUsersPercent": 30} yields 30 for both.
     */
    private void setSettings (JSONObject settings) {

        reportInterval = settings.optInt(REPORT_INTERVAL, reportInterval);
        initialReportInterval = settings.optInt(DEFAULT_REPORT_INTERVAL, DEFAULT_INITIAL_REPORT_INTERVAL_SEC);
        sampleRequests = settings.optDouble(SAMPLE_REQUESTS_PERC, DEFAULT_SAMPLE_PERCENTAGE);
        sampleUsers = settings.optDouble(SAMPLE_USERS_PERC, DEFAULT_SAMPLE_PERCENTAGE);
        // Must stay after the sampleUsers assignment, since its fallback is the freshly read
        // value.
        brandSafetySampleUsers = settings.optDouble(BRAND_SAFETY_PERC, sampleUsers);
        configDownloadIntervalMinutes = settings.optInt(CONFIG_DOWNLOAD_INTERVAL_MINUTES,
                DEFAULT_CONFIG_DOWNLOAD_INTERVAL_MINUTES);
        backgroundConfigDownloadIntervalMinutes = settings.optInt(BACKGROUND_CONFIG_DOWNLOAD_INTERVAL_MINUTES,
                DEFAULT_BACKGROUND_CONFIG_DOWNLOAD_INTERVAL_MINUTES);
        brandSafetyDisabled = settings.optBoolean(BRAND_SAFETY_DISABLED, false);
        maximumStatsSetSize = settings.optInt(MAXIMUM_STATS_EVENTS_SIZE, DEFAULT_MAXIMUM_STATS_SET_SIZE);
        aggregationThreshold = settings.optInt(AGGREGATION_THRESHOLD, DEFAULT_AGGREGATION_THRESHOLD);
        anrMatchEntireStacktrace = settings.optBoolean(ANR_MATCH_ENTIRE_STACKTRACE, false);
        dontResolveNonStoreURLs = settings.optBoolean(DONT_RESOLVE_NON_STORE_URLS, false);
        awsUploadTimeout = settings.optInt(AWS_UPLOAD_TIMEOUT, DEFAULT_AWS_UPLOAD_TIMEOUT);
        adsCrashTimeLimit = settings.optInt(ADS_CRASH_TIME_LIMIT, DEFAULT_ADS_CRASH_TIME_LIMIT);
        interstitialValidFilesize = settings.optInt(INTERSTITIAL_VALID_FILESIZE, 5);
        interstitialSamplingFilesize = settings.optInt(INTERSTITIAL_SAMPLING_FILESIZE, 25);
        interstitialDimensionMaxSize = settings.optInt(INTERSTITIAL_DIMENSION_MAX_SIZE, 540);
        bannerDimensionMaxSize = settings.optInt(BANNER_DIMENSION_MAX_SIZE, 480);

        JSONArray fullLogDeviceIdsArr = settings.optJSONArray(FULL_LOG_DEVICE_IDS);
        if (fullLogDeviceIdsArr != null){
            // Clearing before refilling means an empty array empties the set.
            fullLogDeviceIds.clear();
            for (int index = 0; index < fullLogDeviceIdsArr.length(); index++) {
                fullLogDeviceIds.add(fullLogDeviceIdsArr.optString(index));
            }
        }

        reportSdkCrashesOnly = settings.optBoolean(REPORT_SDK_CRASHES_ONLY, false);
        configDisableReportDailyNumDevices = settings.optBoolean(CONFIG_DISABLE_REPORT_DAILY_DEVICES, false);

        // Activities are registered in the shared BrandSafetyUtils state and never cleared here,
        // so they build up across calls.
        JSONArray interstitialActivities = settings.optJSONArray(INTERSTITIAL_ACTIVITIES);
        if (interstitialActivities != null) {
            for (int index = 0; index < interstitialActivities.length(); index++) {
                BrandSafetyUtils.addInterstitialActivity(interstitialActivities.optString(index));
            }
        }

        // This removal pass runs after the add pass, so a name in both arrays ends with
        // removeInterstitialActivity applied last.
        JSONArray nonInterstitialActivities = settings.optJSONArray(NON_INTERSTITIAL_ACTIVITIES);
        if (nonInterstitialActivities != null) {
            for (int index = 0; index < nonInterstitialActivities.length(); index++) {
                BrandSafetyUtils.removeInterstitialActivity(nonInterstitialActivities.optString(index));
            }
        }
    }

    /**
     * Once marked, an SDK keeps its current toggles through every later parse; this class offers
     * no way to unmark it.
     */
    public void setUsed (String sdkName) {
        if (!isConfigUsed.contains(sdkName)) {
            Logger.d(TAG, "Marking " + sdkName + " as used");
            isConfigUsed.add(sdkName);
        }
    }

    public void setReportInterval(
            int reportIntervalInSeconds) {
        this.reportInterval = reportIntervalInSeconds;
    }

    public SafeDKConfiguration() {
        isConfigUsed = new HashSet<>();
        isDownloading = new AtomicBoolean(false);
    }

    /**
     * Passing false releases the guard so the next canDownload can return true.
     */
    public void setDownloading(boolean isDownloading) {
        this.isDownloading.set(isDownloading);
    }

    private boolean isUsed (String sdkName) {
        return isConfigUsed.contains(sdkName);
    }

    /**
     * Returns false on a failed signature, a JSON error or any other Throwable, but work done
     * before the failure stays applied. For example, toggles for earlier config entries are
     * already replaced when a later entry throws, and rawConfiguration is stored before the JSON
     * is even read.
     */
    public boolean parse(String configuration, DeviceData deviceData) {
        boolean success = true;

        try {
            if (verifySignature(configuration)) {
                // Stored before parsing, so a signed but unparseable text still becomes the
                // baseline for hasConfigurationChanged and prepareFutureToggles.
                rawConfiguration = configuration;
                JSONObject data = new JSONObject(configuration);
                JSONArray config = data.getJSONArray(JSON_CONFIG_NAME);
                for (int i = 0; i < config.length(); i++) {

                    // A non-object element throws ClassCastException here, which the Throwable
                    // branch turns into a false result.
                    JSONObject sdkData = (JSONObject) config.get(i);
                    String sdkName = sdkData.getString(JSON_SDK_NAME);
                    if (!isUsed(sdkName)) {
                        SafeDKToggles newToggles = parseSdkToggles(sdkData, sdkName, deviceData);
                        // Reads the finished toggles, so a criterion override of the advertising
                        // id counts too.
                        advertisingIdEnabledForAllSdks &= newToggles.isAdvertisingIdEnabled();
                        toggles.put(sdkName, newToggles);
                    } else {
                        Logger.d(TAG, "Not updating toggles for already used sdk " + sdkName);
                    }
                }
                // isNull is true both for a missing key and for JSON null, so either leaves the
                // current flag unchanged.
                if (!data.isNull(JSON_DEBUG_NAME)) {
                    showDebugMsgs = data.getBoolean(JSON_DEBUG_NAME);
                }
                if (!data.isNull(JSON_IS_ALIVE_NAME)) {
                    isAlive = data.getBoolean(JSON_IS_ALIVE_NAME);
                }
                if (!data.isNull(JSON_IS_ACTIVE_NAME)) {
                    isActive = data.getBoolean(JSON_IS_ACTIVE_NAME);
                }
                // Settings are applied after the SDK loop, so a JSON error in the config array
                // stops them from being applied at all.
                if (!data.isNull(JSON_SETTINGS)) {
                    setSettings(data.getJSONObject(JSON_SETTINGS));
                }
                // isTesting changes only when the array is present; otherwise the previous result
                // is kept.
                if (!data.isNull(JSON_TESTING_DEVICES)) {
                    isTesting = checkIfTesting(deviceData.getUserId(),
                            data.getJSONArray(JSON_TESTING_DEVICES));
                }
            } else {
                Logger.d(TAG, "Configuration signature not verified");
                success = false;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to parse configuration", e);
            success = false;
        } catch(Throwable e) {
            Logger.e(TAG, "Configuration parsing failed", e);
            success = false;
        }

        return success;
    }

    /**
     * Starts from the entry's base "toggles" object, then applies the "toggles" of each criterion
     * that deviceData matches for this SDK, in array order, so later matching criteria are applied
     * on top of earlier ones. A missing base "toggles" object throws JSONException to the caller.
     */
    private SafeDKToggles parseSdkToggles (JSONObject sdkData, String sdkName, DeviceData deviceData) throws JSONException {
        JSONObject sdkToggles = sdkData.getJSONObject(JSON_TOGGLES_NAME);
        SafeDKToggles returnToggles = new SafeDKToggles(sdkToggles);

        if (sdkData.has(JSON_CRITERIA_NAME)) {
            JSONArray criteria = sdkData.getJSONArray(JSON_CRITERIA_NAME);
            for (int currCriteria = 0; currCriteria < criteria.length(); currCriteria++) {
                JSONObject criterion = criteria.getJSONObject(currCriteria);
                if (deviceData.isMatchingCriteria(sdkName, criterion)) {
                    JSONObject togglesToOverride = criterion.getJSONObject(JSON_TOGGLES_NAME);
                    returnToggles.setToggles(togglesToOverride);
                    Logger.d(TAG, "Overriding toggles for " + sdkName + togglesToOverride);
                }
            }
        }

        return returnToggles;
    }

    /**
     * The regex takes the first "signature" key, with any leading comma and whitespace, up to the
     * next character that is not excluded by the class [^(}|,)]. For {"a":1,"signature":"XYZ"} the
     * match is ,"signature":"XYZ", splitting it on quotes gives [",", "signature", ":", "XYZ"], so
     * index 3 is the value, and the signed text becomes {"a":1}. Any exception yields false.
     */
    private boolean verifySignature(String config) {
        boolean verified = false;

        Pattern p = Pattern.compile(",?\\s*\"signature\"[^(}|,)]*");
        Matcher m = p.matcher(config);
        if (m.find()) {
            try {
                // The pattern removes the two-character sequence backslash-n, which JSON uses to
                // escape line breaks inside the Base64 value.
                String signature = m.group(0).split("\"")[3].replaceAll("\\\\n", "");
                // The signed payload is the whole text with only the matched span cut out, so the
                // signer must have signed exactly that remainder.
                String s = config.substring(0, m.start()) + config.substring(m.end(), config.length());

                BigInteger modulus = new BigInteger(RSA_PUBLIC_KEY_MODULUS);
                BigInteger exponent = new BigInteger(RSA_PUBLIC_KEY_EXPONENT);

                RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
                KeyFactory factory = KeyFactory.getInstance("RSA");
                PublicKey pub = factory.generatePublic(spec);

                Signature verifier = Signature.getInstance("SHA256withRSA");
                verifier.initVerify(pub);
                // The payload is encoded as ASCII bytes, so any byte the signer produced
                // differently would make verification fail.
                verifier.update(s.getBytes("ASCII"));
                // Base64.DEFAULT accepts the standard alphabet and tolerates line breaks in the
                // decoded value.
                verified = verifier.verify(Base64.decode(signature.getBytes("ASCII"), Base64.DEFAULT));

            } catch (Throwable e) {
                Logger.e(TAG, "Signature verification failed", e);
            }
        } else {
            Logger.e(TAG, "Failed to extract signature from configuration");
        }

        Logger.d(TAG, "Signature verified = " + verified);

        return verified;
    }


    /**
     * Compares with exact string equality in array order; a non-string element makes getString
     * throw, which parse catches and reports as a failure.
     */
    private boolean checkIfTesting(String userId, JSONArray testingDevices) throws JSONException {
        int testingDevicesCount = testingDevices.length();

        for (int i = 0; i < testingDevicesCount; i++) {
            if (userId.equals(testingDevices.getString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean reportSdkCrashesOnly() {
        return reportSdkCrashesOnly;
    }

    /**
     * A null text returns false, and text identical to the stored raw configuration returns false
     * without checking its signature. Only different text with a valid signature counts as
     * changed; nothing is parsed or stored here.
     */
    public boolean hasConfigurationChanged(String configuration) {
        return (configuration != null) &&
                ((!configuration.equals(rawConfiguration) && verifySignature(configuration)));
    }
    public boolean shouldDownloadConfigInBackground() {
        return backgroundConfigDownloadIntervalMinutes > 0;
    }

    /**
     * Only one caller gets true until setDownloading(false) is called, because compareAndSet flips
     * false to true atomically.
     */
    public boolean canDownload() {
        return isDownloading.compareAndSet(false, true);
    }

    /**
     * Takes the union of SDK names from the live toggles and from toggles rebuilt from the stored
     * raw text. Each SDK with any deactivated toggle gets a line such as "X: This run - Blocked
     * [...]. Next run - Enabled", with "master" shown as "full". With none, the result is
     * "Deactivated SDKs: None". Any Throwable is logged and reported, and "" is returned.
     */
    public String getDeactivatedSdksDescriptions(DeviceData deviceData) {
        try {
            StringBuilder desc = new StringBuilder();
            // Rebuilt with the current deviceData and without the used-SDK check, so it shows what
            // a fresh parse of the same text would apply.
            HashMap<String, SafeDKToggles> futureToggles = prepareFutureToggles(deviceData);
            int deactivated = 0;
            Set<String> sdks = new HashSet<String>();
            sdks.addAll(toggles.keySet());
            sdks.addAll(futureToggles.keySet());
            desc.append("Deactivated SDKs:");
            for (String sdk : sdks) {
                JSONArray deactivatedToggles;
                if (toggles.get(sdk) != null) {
                    deactivatedToggles = toggles.get(sdk).getDeactivatedToggles(true);
                } else {
                    deactivatedToggles = new JSONArray();
                }
                JSONArray futureDeactivatedToggles;
                if (futureToggles.get(sdk) != null) {
                    futureDeactivatedToggles = futureToggles.get(sdk).getDeactivatedToggles(true);
                }else {
                    futureDeactivatedToggles = new JSONArray();
                }

                // The display name comes from SdksMapping, while the map keys stay as the names
                // used in the config.
                String sdkName = SdksMapping.getSdkNameByPackage(sdk);
                if (deactivatedToggles.length() > 0 || futureDeactivatedToggles.length() > 0) {
                    desc.append("\n" + sdkName + ": This run - ");
                    desc.append(deactivatedToggles.length() > 0 ? "Blocked " +
                            deactivatedToggles.toString().replace("master", "full") : "Enabled");
                    desc.append(". Next run - ");
                    desc.append(futureDeactivatedToggles.length() > 0 ? "Blocked " +
                            futureDeactivatedToggles.toString().replace("master", "full") : "Enabled");
                    deactivated++;
                }
            }
            if (deactivated == 0) {
                desc.append(" None");
            }

            return desc.toString();
        } catch (Throwable e) {
            Logger.e(TAG, "Failed to create deactivated SDKs description", e);
            new CrashReporter().caughtException(e);

            return "";
        }
    }

    /**
     * Reparses the stored raw text without checking its signature again, since it was verified
     * before being stored, and without honoring isConfigUsed. On a JSONException it prints the
     * trace and returns the SDKs collected so far; a null raw text gives an empty map.
     */
    private HashMap<String, SafeDKToggles> prepareFutureToggles (DeviceData deviceData) {
        HashMap<String, SafeDKToggles> futureToggles = new HashMap<>();

        if (rawConfiguration != null) {
            try {
                JSONObject data = new JSONObject(rawConfiguration);
                JSONArray config = data.getJSONArray(JSON_CONFIG_NAME);
                for (int i = 0; i < config.length(); i++) {
                    JSONObject sdkData = (JSONObject) config.get(i);
                    String sdkName = sdkData.getString(JSON_SDK_NAME);
                    futureToggles.put(sdkName, parseSdkToggles(sdkData, sdkName, deviceData));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return futureToggles;
    }
}
