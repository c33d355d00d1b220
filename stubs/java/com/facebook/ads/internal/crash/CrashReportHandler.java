/* Stand-in for the Facebook Audience Network SDK: its uncaught-exception handler
 * (com.facebook.ads.internal.crash.CrashReportHandler), written from its caller CrashHandlerInstaller, which
 * builds it with the previous default handler and the app context. The SDK's crash report is not rebuilt:
 * the crash is logged, then handed on to the previous handler, so the process dies as it would have. */
package com.facebook.ads.internal.crash;

import android.content.Context;
import android.util.Log;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private final Context context;

    public CrashReportHandler(Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashReportHandler", "Uncaught exception in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
