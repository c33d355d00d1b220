/* Stand-in for the HockeyApp SDK's crash manager (net.hockeyapp.android.CrashManager), written from its
 * caller, the app's CrashToolImpl. Nothing is sent anywhere: calls and crash reports are appended as JSON
 * lines to <filesDir>/hockeyapp/events.log.
 * register looks, as HockeyApp does, for the crash reports a crashed run left in the app's files folder
 * (files ending in ".stacktrace"). When there are some and the listener uploads automatically, each is
 * "sent": one log line with the app id, the stack trace, the listener's description and what it asks to
 * include; the report file is then removed and the listener hears onCrashesSent. Without automatic upload
 * they stay and the listener hears onCrashesNotSent. */
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.CallLog;

public class CrashManager {
    private static final String TAG = "CrashManager";
    static final String LOG_DIR = "hockeyapp";
    static final String LOG_FILE = "events.log";
    static final String STACKTRACE_SUFFIX = ".stacktrace";

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        // Any non-empty id passes here, unlike HockeyApp, which also rejects an id that is not 32
        // hex characters.
        if (appIdentifier == null || appIdentifier.isEmpty()) {
            throw new IllegalArgumentException("HockeyApp app identifier must not be empty");
        }
        log(context, json("register").put("appId", appIdentifier).put("hasListener", listener != null));
        File[] reports = context.getFilesDir().listFiles((dir, name) -> name.endsWith(STACKTRACE_SUFFIX));
        if (reports == null || reports.length == 0 || listener == null) {
            return;
        }
        // HockeyApp would show a dialog asking to send unless onHandleAlertView returns true; this
        // stub shows none.
        if (!listener.shouldAutoUploadCrashes()) {
            listener.onCrashesNotSent();
            return;
        }
        for (File report : reports) {
            String stacktrace;
            try {
                stacktrace = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + report + ": " + e.getMessage());
                continue;
            }
            log(context, json("sendCrash").put("appId", appIdentifier).put("report", report.getName())
                    .put("stacktrace", stacktrace).put("description", listener.getDescription())
                    .put("includeDeviceData", listener.includeDeviceData())
                    .put("includeDeviceIdentifier", listener.includeDeviceIdentifier())
                    .put("includeThreadDetails", listener.includeThreadDetails()));
            report.delete();
        }
        listener.onCrashesSent();
    }

    public static void resetAlwaysSend(WeakReference<Context> weakContext) {
        Context context = weakContext != null ? weakContext.get() : null;
        if (context != null) {
            log(context, json("resetAlwaysSend"));
        }
    }

    /** Stand-in only: MetricsManager's registration, written to this log. */
    public static void logMetricsRegistration(Context context, boolean hasApplication, String appIdentifier) {
        log(context, json("metricsRegister").put("appId", appIdentifier).put("hasApplication", hasApplication));
    }

    static CallLog.Line json(String call) {
        return new CallLog.Line(call);
    }

    static void log(Context context, CallLog.Line line) {
        CallLog.append(context, TAG, LOG_DIR, LOG_FILE, line);
    }
}
