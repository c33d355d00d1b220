/* Stand-in for the Flurry Analytics SDK's agent (com.flurry.android.FlurryAgent), written from its caller,
 * the app's FlurryTTAgent. Nothing is sent anywhere: every call is appended as one JSON line to
 * <filesDir>/flurry/events.log, with the call's name, its arguments and what the agent computed from them
 * (session depth, the status handed back, the duration of a timed event). Calls made before a Context is
 * known (setLogEnabled, setLogLevel, ... before init) are held in memory and written, in order, by the first
 * call that brings a Context (init or onStartSession); the log goes to the files of the latest Context given.
 * Sessions nest: onStartSession adds one, onEndSession removes one; isSessionActive is depth > 0.
 * logEvent answers kFlurryEventRecorded once init has run, kFlurryEventFailed before.
 * This class must stay free of anonymous classes: FlurryAgent$3 is a first-commit file. */
package com.flurry.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import stubs.CallLog;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final CallLog log = new CallLog(TAG, "flurry", "events.log");

    private static String apiKey;
    private static boolean initialized;
    private static int sessionDepth;
    private static final Map<String, Long> openTimedEvents = new HashMap<>();

    private FlurryAgent() {
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        record(entry("setLogEnabled").put("enabled", enabled));
    }

    public static synchronized void setLogLevel(int level) {
        record(entry("setLogLevel").put("level", level));
    }

    public static synchronized void setCaptureUncaughtExceptions(boolean capture) {
        record(entry("setCaptureUncaughtExceptions").put("capture", capture));
    }

    public static synchronized void init(Context ctx, String key) {
        useContext(ctx);
        apiKey = key;
        initialized = ctx != null && key != null && key.length() > 0;
        record(entry("init").put("apiKey", key).put("initialized", initialized));
    }

    public static synchronized void onStartSession(Context ctx, String key) {
        useContext(ctx);
        sessionDepth++;
        record(entry("onStartSession").put("apiKey", key).put("keyMatchesInit", key != null && key.equals(apiKey))
                .put("sessionDepth", sessionDepth));
    }

    public static synchronized void onEndSession(Context ctx) {
        useContext(ctx);
        if (sessionDepth > 0) {
            sessionDepth--;
        }
        record(entry("onEndSession").put("sessionDepth", sessionDepth));
    }

    public static synchronized boolean isSessionActive() {
        return sessionDepth > 0;
    }

    public static synchronized FlurryEventRecordStatus logEvent(String eventName, boolean timed) {
        return logEvent(eventName, null, timed);
    }

    public static synchronized FlurryEventRecordStatus logEvent(String eventName, Map<String, String> params, boolean timed) {
        FlurryEventRecordStatus status = initialized && eventName != null
                ? FlurryEventRecordStatus.kFlurryEventRecorded : FlurryEventRecordStatus.kFlurryEventFailed;
        long now = System.currentTimeMillis();
        if (timed && status == FlurryEventRecordStatus.kFlurryEventRecorded) {
            openTimedEvents.put(eventName, now);
        }
        record(entry("logEvent").put("event", eventName).put("params", params == null ? null : new JSONObject(params))
                .put("paramCount", params == null ? 0 : params.size()).put("timed", timed)
                .put("status", status.name()));
        return status;
    }

    public static synchronized void endTimedEvent(String eventName, Map<String, String> params) {
        Long start = openTimedEvents.remove(eventName);
        CallLog.Line e = entry("endTimedEvent").put("event", eventName)
                .put("params", params == null ? null : new JSONObject(params)).put("wasOpen", start != null);
        if (start != null) {
            e.put("durationMs", System.currentTimeMillis() - start);
        }
        record(e);
    }

    private static void useContext(Context ctx) {
        log.useContext(ctx);
    }

    private static CallLog.Line entry(String call) {
        return new CallLog.Line(call);
    }

    private static void record(CallLog.Line e) {
        log.record(e);
    }
}
