/*
 * Reports each thread start for the package in the constant to ThreadBridge, then starts the
 * thread; nothing here can refuse the call.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class GooglePlayAnalyticsThreadBridge {
    private static final String GOOGLE_PLAY_ANALYTICS_PACKAGE = "com.google.android.gms.analytics";

    // Thread methods
    public static void threadStart(Thread thread) {
        // The report goes out before start, so it is still sent if start then throws because the
        // thread was already started.
        Logger.d("GooglePlayAnalyticsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        
        // Report
        ThreadBridge.sendThreadReport(GOOGLE_PLAY_ANALYTICS_PACKAGE);
        
        // Start thread
        thread.start();
    }
}
