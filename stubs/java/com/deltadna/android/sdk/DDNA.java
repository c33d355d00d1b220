/* Stand-in for the DeltaDNA SDK's entry point (com.deltadna.android.sdk.DDNA), written from its caller, the
 * app's DeltaDNAAgent. Nothing is sent anywhere: every call is appended as one JSON line to
 * <filesDir>/deltadna/events.log of the Application given to initialise, with its arguments and the
 * SDK's state (started, user id, session id). initialise makes a new instance; instance() throws
 * NotInitialisedException before that. The user id is made once per install and kept in the app's
 * preferences ("deltadna"); each startSdk and newSession opens a new session id.
 * An engagement is answered at once from its request: with no engage URL configured or the SDK not
 * started the listener hears onError, otherwise onCompleted with the engagement's JSON
 * {"transactionID", "decisionPoint", "flavour", "parameters"}, the parameters being those sent. */
package com.deltadna.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.deltadna.android.sdk.exceptions.NotInitialisedException;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import stubs.CallLog;

public class DDNA {
    private static final String TAG = "DDNA";
    static final String LOG_DIR = "deltadna";
    static final String LOG_FILE = "events.log";

    private static DDNA instance;

    private final Configuration configuration;
    private final Settings settings;
    private final String userId;
    private String sessionId;
    private boolean started;
    private int engagements;

    private DDNA(Configuration configuration) {
        this.configuration = configuration;
        settings = new Settings(this);
        SharedPreferences prefs = configuration.application.getSharedPreferences("deltadna", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).apply();
        }
        userId = id;
    }

    public static synchronized DDNA initialise(Configuration configuration) {
        instance = new DDNA(configuration);
        instance.record(instance.entry("initialise").put("environmentKey", configuration.environmentKey)
                .put("collectUrl", configuration.collectUrl).put("engageUrl", configuration.engageUrl)
                .put("clientVersion", configuration.clientVersion));
        return instance;
    }

    public static synchronized DDNA instance() {
        if (instance == null) {
            throw new NotInitialisedException();
        }
        return instance;
    }

    public synchronized DDNA startSdk() {
        started = true;
        sessionId = UUID.randomUUID().toString();
        record(entry("startSdk"));
        return this;
    }

    public synchronized DDNA stopSdk() {
        if (started) {
            record(entry("stopSdk"));
        }
        started = false;
        return this;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized DDNA newSession() {
        sessionId = UUID.randomUUID().toString();
        record(entry("newSession"));
        return this;
    }

    public Settings getSettings() {
        return settings;
    }

    public synchronized DDNA recordEvent(String name) {
        return recordEvent(new Event(name));
    }

    public synchronized DDNA recordEvent(Event event) {
        record(entry("recordEvent").put("event", event.name).put("params", event.params));
        return this;
    }

    public DDNA requestEngagement(Engagement engagement, EngageListener<Engagement> listener) {
        String error = null;
        synchronized (this) {
            record(entry("requestEngagement").put("decisionPoint", engagement.decisionPoint)
                    .put("flavour", engagement.flavour).put("params", engagement.params));
            if (!started) {
                error = "SDK not started";
            } else if (configuration.engageUrl == null || configuration.engageUrl.isEmpty()) {
                error = "no engage URL";
            } else {
                JSONObject json = new JSONObject();
                try {
                    // In the SDK the Engage service supplies the transactionID. Here it is the
                    // user id plus a running count, so the third answered request gives
                    // "<userId>-3".
                    json.put("transactionID", userId + "-" + (++engagements));
                    json.put("decisionPoint", engagement.decisionPoint);
                    json.put("flavour", engagement.flavour == null ? "engagement" : engagement.flavour);
                    json.put("parameters", engagement.params == null ? new JSONObject() : engagement.params);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                engagement.json = json;
            }
        }
        // The listener runs on the caller's thread, outside the lock, before requestEngagement
        // returns. The SDK answers only after its network request.
        if (error != null) {
            listener.onError(new IllegalStateException(error));
        } else {
            listener.onCompleted(engagement);
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    /** No push registration happens here, so there is no registration id. */
    public String getRegistrationId() {
        return null;
    }

    /** Stand-in only: Settings writes each change through here. */
    public synchronized void logSettings(boolean debugMode, int uploadRepeatRateSeconds) {
        record(entry("settings").put("debugMode", debugMode).put("uploadRepeatRateSeconds", uploadRepeatRateSeconds));
    }

    CallLog.Line entry(String call) {
        return new CallLog.Line(call).put("userId", userId).put("sessionId", sessionId).put("started", started);
    }

    void record(CallLog.Line e) {
        CallLog.append(configuration.application, TAG, LOG_DIR, LOG_FILE, e);
    }

    public static class Configuration {
        final Application application;
        final String environmentKey;
        final String collectUrl;
        final String engageUrl;
        String clientVersion;

        public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
            this.application = application;
            this.environmentKey = environmentKey;
            this.collectUrl = collectUrl;
            this.engageUrl = engageUrl;
        }

        public Configuration clientVersion(String version) {
            clientVersion = version;
            return this;
        }
    }
}
