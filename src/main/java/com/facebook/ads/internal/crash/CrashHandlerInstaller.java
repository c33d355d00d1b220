/*
 * Installs a process-wide default uncaught-exception handler at most once, and only when crash
 * reporting is enabled for the context. getInstance builds a single shared instance around the
 * application context, and install swaps in a CrashReportHandler that receives the previous
 * default handler. The static block runs initStatics only when the SDK is enabled; otherwise TAG
 * stays null.
 */
package com.facebook.ads.internal.crash;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.CrashUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CrashHandlerInstaller {

    private static String TAG;
    private static boolean initialized;
    private static CrashHandlerInstaller instance;

    private Context context;

    private CrashHandlerInstaller(Context context) {
        this.context = context;
    }

    // The static fields are only set up when the SDK is enabled.
    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/d/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/d/a;-><clinit>()V");
            initStatics();
            stats.stopMeasure("Lcom/facebook/ads/internal/d/a;-><clinit>()V");
        }
    }

    public static CrashHandlerInstaller getInstance(Context context) {
        if (instance == null) {
            // The application context is both the stored context and the lock, so calls from
            // different activities of one app synchronize on the same object.
            final Context appContext = context.getApplicationContext();
            synchronized (appContext) {
                if (instance == null) {
                    instance = new CrashHandlerInstaller(appContext);
                }
            }
        }
        return instance;
    }

    synchronized public void install() {
        if (!initialized) {
            // initialized is set even when reporting is disabled, so a later change to that
            // setting has no effect in this process.
            if (CrashUtils.isCrashReportingEnabled(context)) {
                try {
                    // The previous handler may be null if none was set.
                    final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(defaultExceptionHandler, context));
                } catch (SecurityException e) {
                    Log.e(TAG, "No permissions to set the default uncaught exception handler", e);
                }
            }
            initialized = true;
        }
    }

    static void initStatics() {
        TAG = CrashHandlerInstaller.class.getName();
        initialized = false;
    }

}
