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
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    static final String LOG_DIR = "appsflyer";
    static final String LOG_FILE = "events.log";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private Context context;
    private AppsFlyerConversionListener conversionListener;
    private String devKey;
    private String gcmProjectNumber;
    private int trackedEvents;
    private final List<String> pending = new ArrayList<>();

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
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    private static Entry entry(String call) {
        return new Entry(call);
    }

    private void record(Entry e) {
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
