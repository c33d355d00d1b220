/*
 * Acts as a facade over the analytics backends: it builds up to three agents by reflection, routes
 * each event to them by a bit mask of endpoints, and forwards agent-specific queries to the one
 * agent that supports them. Every agent gets the same StorageManager, app info, lifecycle manager
 * and delegate, and each receives its own copy of event params. Construction also replays a saved
 * install record as an ApplicationInstalled event. The purchase helpers build fixed-key param sets
 * with "NA" for missing values and log them to the Flurry and TT analytics endpoints.
 */
package com.privotec.publishingsdk.analytics;

import android.util.Log;

import com.privotec.publishingsdk.core.Analytics;
import com.privotec.publishingsdk.core.AnalyticsExt;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.Language;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;
import com.privotec.publishingsdk.services.AnalyticsDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsImpl implements Analytics, AnalyticsExt, Language {

    public static final String TAG = AnalyticsImpl.class.getSimpleName();

    /**
     * These fully qualified names are used both to load the agents and to find them again in
     * getAgent, which matches the exact runtime class name.
     */
    public static final String PSDK_CLS_NAME_DELTA_DNA = "com.privotec.publishingsdk.analyticsagents.deltadnaanalytics.DeltaDNAAgent";
    public static final String PSDK_CLS_NAME_FLURRY = "com.privotec.publishingsdk.analyticsagents.flurryanalytics.FlurryTTAgent";
    public static final String PSDK_CLS_NAME_TT_ANALYTICS = "com.privotec.publishingsdk.analyticsagents.ttanalytics.TTAnalyticsAgent";

    protected PublishingSDKAppInfo mAppInfo;
    protected AnalyticsDelegate mDelegate;
    protected StorageManager mStorageManager;
    /**
     * Holds the agents that loaded. A class that failed to load has no entry, and calls meant for
     * it become no-ops that return false or null.
     */
    protected Set<AnalyticsAgent> mAgents;
    protected AppLifeCycleMgr mAppLifeCycleMgr;
    protected String mPsdkLanguage;
    /**
     * Geo value for purchase events. "NA" is sent while it is null.
     */
    protected String mGeoCode;

    protected AnalyticsImpl() {

    }

    /**
     * Agents are created in the order DeltaDNA, TT analytics, Flurry. Each agent registers itself
     * with the lifecycle manager in its own constructor, so the storage manager is registered
     * after all of them.
     */
    protected AnalyticsImpl(PublishingSDKAppInfo appInfo, Map<String, Object> config, AnalyticsDelegate delegate, AppLifeCycleMgr appLifeCycleMgr) {
        mAppInfo = appInfo;
        mAppLifeCycleMgr = appLifeCycleMgr;
        mDelegate = delegate;
        mStorageManager = new StorageManager(mAppInfo);
        mAgents = new HashSet<AnalyticsAgent>();
        createAgent(PSDK_CLS_NAME_DELTA_DNA, config);
        createAgent(PSDK_CLS_NAME_TT_ANALYTICS, config);
        createAgent(PSDK_CLS_NAME_FLURRY, config);

        mAppLifeCycleMgr.register(mStorageManager);

        PublishingSDKFileUtils fUtil = new PublishingSDKFileUtils();
        // An install record in the cache directory is logged once, to mask 2 (TT analytics only),
        // and deleted only after it parses. An unparsable file is left in place, and its contents
        // are logged.
        String irFilePath = mAppInfo.getCacheDir() + "/ttpsdk/ir.json";
        if (fUtil.isFileExist(irFilePath)) {
            String fileStr = fUtil.getStringFromFile(irFilePath);
            if (fileStr != null && !fileStr.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(fileStr);
                    logEvent(2L, "ApplicationInstalled", json, false);
                    fUtil.removeFile(irFilePath);
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse json in - " + irFilePath + ". exception - " + fileStr);
                }
            }
        }


    }

    /**
     * Loads a class by name and calls its public constructor that takes app info, config, storage
     * manager, lifecycle manager and delegate. Every failure is logged and leaves the set
     * unchanged, including an exception thrown inside that constructor. The cast to AnalyticsAgent
     * sits inside the try, so a class of another type is caught too.
     */
    public void createAgent(String className, Map<String, Object> config) {
        AnalyticsAgent agent = null;
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> ctr = cls.getConstructor(PublishingSDKAppInfo.class, Map.class, StorageManager.class, AppLifeCycleMgr.class, AnalyticsDelegate.class);
            agent = (AnalyticsAgent)ctr.newInstance(mAppInfo, config, mStorageManager, mAppLifeCycleMgr, mDelegate);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "failed to create class " + className + ". Exception - " + e.getMessage());

        }

        if (agent != null) {
            synchronized (this) {
                mAgents.add(agent);
            }
        }
    }

    @Override
    public void logEvent(long endpoint, String event, JSONObject params, boolean timed) {
        try {
            JSONObject copy;
            // bit 1 - flurry
            if ((endpoint & 1L) == 1L) {
                AnalyticsAgent flurryAgent = getAgent(PSDK_CLS_NAME_FLURRY);
                if (flurryAgent != null) {
                    if (params != null) {
                        copy = new JSONObject(params.toString());
                    } else {
                        copy = new JSONObject();
                    }

                    flurryAgent.logEvent(event, copy, timed);
                }
            }

            // bit 4 - delta dna
            if ((endpoint & 4L) == 4L) {
                AnalyticsAgent deltaAgent = getAgent(PSDK_CLS_NAME_DELTA_DNA);
                if (deltaAgent != null) {
                    if (params == null) {
                        params = new JSONObject();
                    }

                    deltaAgent.logEvent(event, new JSONObject(params.toString()), timed);
                }
            }

            // bit 2 - tt analytics
            if ((endpoint & 2L) == 2L) {
                AnalyticsAgent ttAgent = getAgent(PSDK_CLS_NAME_TT_ANALYTICS);
                if (ttAgent != null) {
                    if (params == null) {
                        params = new JSONObject();
                    }

                    ttAgent.logEvent(event, new JSONObject(params.toString()), timed);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "failed to log event due to json exception - " + e.getMessage());
        }

    }

    @Override
    public void endLogEvent(String event, Object params) {
        if (!(params instanceof JSONObject) && !(params instanceof Map)) {
            Log.e(TAG, "params received in endLogEvent are neither a json object or a map - will not include params for this event.");
        }

        if (params instanceof JSONObject) {
            for (AnalyticsAgent agent : mAgents) {
                agent.endTimedEvent(event, (JSONObject) params);
            }
        } else if (params instanceof Map || params == null) {
            try {
                // A RuntimeException from converting the map is printed, and the event is then not
                // ended.
                params = params == null ? new JSONObject() : new JSONObject((Map) params);
                endLogEvent(event, params);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean requestEngagement(String id, JSONObject params) {
        // Only the DeltaDNA agent answers engagement requests, and without it the result is false.
        AnalyticsAgent agent = getAgent(PSDK_CLS_NAME_DELTA_DNA);
        if (agent != null) {
            return agent.requestEngagement(id, params);
        }

        return false;
    }

    @Override
    public void setLanguage(String language) {
        mPsdkLanguage = language;
        if (ServiceManager.instance().getAnalytics() != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("Language Code", mPsdkLanguage);
                ServiceManager.instance().getAnalytics().logEvent(3L, "Selected App Language", params, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches linearly by exact runtime class name and returns the first match, or null. A
     * subclass of a listed agent would not match its parent's name.
     */
    public AnalyticsAgent getAgent(String agentName) {
        AnalyticsAgent rc = null;
        Iterator<AnalyticsAgent> iterator = mAgents.iterator();
        while (iterator.hasNext()) {
            AnalyticsAgent agent = iterator.next();
            if (agent.getClass().getName().equals(agentName)){
                rc = agent;
                break;
            }
        }

        return rc;
    }

    @Override
    public String getCustomerUserId() {
        // Without the DeltaDNA agent the user id is null.
        AnalyticsAgent agent = getAgent(PSDK_CLS_NAME_DELTA_DNA);
        if (agent != null) {
            return agent.getCustomerUserId();
        }

        return null;
    }

    @Override
    public String getFlurryAPIKey() {
        // Without the Flurry agent the key is null.
        AnalyticsAgent agent = getAgent(PSDK_CLS_NAME_FLURRY);
        if (agent != null) {
            return agent.getFlurryAPIKey();
        }

        return null;
    }

    @Override
    public void logComplexEvent(String event, JSONObject params) {
        // Mask 4 sends complex events to DeltaDNA only.
        logEvent(4L, event, params, false);
    }

    @Override
    public void logEvent(String event, Map<String, String> params, boolean timed) {
        // A null map is replaced by an empty object here.
        logEvent(3L, event, params == null ? new JSONObject() : new JSONObject(params), timed);
    }

    @Override
    public boolean isFlurrySessionActive() {
        // False when the Flurry agent was not loaded.
        AnalyticsAgent flurryAgent = getAgent("com.privotec.publishingsdk.analyticsagents.flurryanalytics.FlurryTTAgent");
        if (flurryAgent != null) {
            return flurryAgent.isFlurrySessionActive();
        }
        return false;
    }

    @Override
    public void reportAttributionEvent(Map<String, String> data) {
        // Attribution data goes only to DeltaDNA and is dropped when that agent is absent.
        AnalyticsAgent ddnaAgent = getAgent("com.privotec.publishingsdk.analyticsagents.deltadnaanalytics.DeltaDNAAgent");
        if (ddnaAgent != null) {
            ddnaAgent.reportAttributionEvent(data);
        }
    }

    @Override
    public void reportPurchase(String price, String currency, String productID) {
        report("reportPurchase", price, currency, productID);
    }

    @Override
    public void reportValidPurchase(String price, String currency, String productID) {
        report("reportValidPurchase", price, currency, productID);
    }

    /**
     * Both purchase reports log the same six keys to mask 3, with "NA" for any null input, geo
     * code or experiment value. The AppsFlyer call runs afterwards, outside the try, so it still
     * happens when building the event threw, and it gets only price and currency.
     */
    public void report(String eventName, String price, String currency, String productID) {
        try {
            JSONObject params = new JSONObject();
            params.put("Purchase sum", price != null ? price : "NA");
            params.put("Currency code", currency != null ? currency : "NA");
            params.put("Product ID", productID != null ? productID : "NA");
            params.put("Geo", mGeoCode != null ? mGeoCode : "NA");
            String group = getExperimentGroup();
            String experiment = getExperimentName();

            params.put("Test Name", experiment != null ? experiment : "NA");
            params.put("Test Group", group != null ? group : "NA");

            logEvent(3L, eventName, params, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ServiceManager.instance().getAppsFlyer() != null) {
            ServiceManager.instance().getAppsFlyer().reportPurchase(price, currency);
        }
    }

    @Override
    public void reportPurchaseStatus(String price, String currency, String productID, String purchaseStatus) {
        try {
            JSONObject params = new JSONObject();
            params.put("Purchase sum", price != null ? price : "NA");
            params.put("Currency code", currency != null ? currency : "NA");
            params.put("Product ID", productID != null ? productID : "NA");

            params.put("Geo", mGeoCode != null ? mGeoCode : "NA");
            // Status has no "NA" fallback. Android's JSONObject.put with a null value removes the
            // key, so a null status leaves it out of the event.
            params.put("Status", purchaseStatus);

            // This event carries no experiment fields and is not forwarded to AppsFlyer.
            logEvent(3L, "receiptStatus", params, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both experiment getters cast the global data to GlobalData and read its current experiment.
     * report turns a null name or group into "NA".
     */
    protected String getExperimentGroup() {
        GlobalData globalData = (GlobalData) ServiceManager.instance().getGlobalData();
        return globalData.getExperiment().getGroup();
    }

    protected String getExperimentName() {
        GlobalData globalData = (GlobalData) ServiceManager.instance().getGlobalData();
        return globalData.getExperiment().getName();
    }
}
