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
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    static final String LOG_DIR = "flurry";
    static final String LOG_FILE = "events.log";

    private static Context context;
    private static String apiKey;
    private static boolean initialized;
    private static int sessionDepth;
    private static final Map<String, Long> openTimedEvents = new HashMap<>();
    private static final List<String> pending = new ArrayList<>();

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
        Entry e = entry("endTimedEvent").put("event", eventName)
                .put("params", params == null ? null : new JSONObject(params)).put("wasOpen", start != null);
        if (start != null) {
            e.put("durationMs", System.currentTimeMillis() - start);
        }
        record(e);
    }

    private static void useContext(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    private static Entry entry(String call) {
        return new Entry(call);
    }

    private static void record(Entry e) {
        pending.add(e.json.toString());
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, LOG_FILE), true),
                StandardCharsets.UTF_8)) {
            for (String line : pending) {
                w.write(line);
                w.write('\n');
            }
            pending.clear();
        } catch (IOException ex) {
            Log.e(TAG, "cannot write " + LOG_FILE + ": " + ex.getMessage());
        }
    }

    /** One log line; JSONObject.put's checked exception cannot happen for these keys and values. */
    private static final class Entry {
        final JSONObject json = new JSONObject();

        Entry(String call) {
            put("call", call).put("time", System.currentTimeMillis());
        }

        Entry put(String key, Object value) {
            try {
                json.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
