/* Stand-in for the AppsFlyer SDK's entry point (com.appsflyer.AppsFlyerLib), written from its caller, the
 * app's AppsFlyerImpl. Nothing is sent anywhere: every call is appended as one JSON line to
 * <filesDir>/appsflyer/events.log with its arguments (trackEvent: the event name and its values;
 * startTracking: the dev key; setGCMProjectNumber: the number) plus what the stand-in computed (whether
 * tracking had started, how many events were tracked). Calls made before any Context is known are held in
 * memory and written by the first call that brings one; the log goes to the files of the latest Context given.
 * The conversion listener given to registerConversionListener is kept; a test (or a run) hands conversion
 * data to it with deliverConversionData / deliverConversionFailure, which are logged too. */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import stubs.CallLog;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;
    private String devKey;
    private String gcmProjectNumber;
    private int trackedEvents;
    private final CallLog log = new CallLog(TAG, "appsflyer", "events.log");

    AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized void registerConversionListener(Context ctx, AppsFlyerConversionListener listener) {
        useContext(ctx);
        conversionListener = listener;
        record(entry("registerConversionListener").put("hasListener", listener != null));
    }

    public synchronized void setGCMProjectNumber(String projectNumber) {
        gcmProjectNumber = projectNumber;
        record(entry("setGCMProjectNumber").put("projectNumber", projectNumber));
    }

    public synchronized void startTracking(Application application, String key) {
        useContext(application);
        boolean restart = devKey != null;
        devKey = key;
        record(entry("startTracking").put("devKey", key).put("gcmProjectNumber", gcmProjectNumber)
                .put("alreadyTracking", restart));
    }

    public synchronized void trackEvent(Context ctx, String eventName, Map<String, Object> eventValues) {
        useContext(ctx);
        trackedEvents++;
        record(entry("trackEvent").put("event", eventName)
                .put("values", eventValues == null ? null : new JSONObject(eventValues))
                .put("tracking", devKey != null).put("eventNumber", trackedEvents));
    }

    /** Stand-in only: hands conversion data to the registered listener; false when none is registered. */
    public boolean deliverConversionData(Map<String, String> conversionData) {
        AppsFlyerConversionListener listener;
        synchronized (this) {
            listener = conversionListener;
            record(entry("deliverConversionData")
                    .put("data", conversionData == null ? null : new JSONObject(conversionData))
                    .put("delivered", listener != null));
        }
        if (listener == null) {
            return false;
        }
        listener.onInstallConversionDataLoaded(conversionData);
        return true;
    }

    /** Stand-in only: reports a conversion failure to the registered listener; false when none is registered. */
    public boolean deliverConversionFailure(String errorMessage) {
        AppsFlyerConversionListener listener;
        synchronized (this) {
            listener = conversionListener;
            record(entry("deliverConversionFailure").put("error", errorMessage).put("delivered", listener != null));
        }
        if (listener == null) {
            return false;
        }
        listener.onInstallConversionFailure(errorMessage);
        return true;
    }

    private void useContext(Context ctx) {
        log.useContext(ctx);
    }

    private static CallLog.Line entry(String call) {
        return new CallLog.Line(call);
    }

    private void record(CallLog.Line e) {
        log.record(e);
    }
}
