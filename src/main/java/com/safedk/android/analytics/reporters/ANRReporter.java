/*
 * Turns a captured ANR into a stats event. It wraps the current and earlier stack traces in
 * throwaway exceptions and drops the report when the blamed package is the host app itself. It
 * then builds the shared report JSON through BaseReporter, adds the earlier trace and the
 * foreground activity class, and hands an ANREvent to StatsCollector. Any failure along the way is
 * logged and passed to CrashReporter instead of propagating to the caller.
 */
package com.safedk.android.analytics.reporters;

import android.app.Activity;
import android.content.Context;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.events.ANREvent;
import com.safedk.android.internal.LifecycleManager;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public class ANRReporter extends BaseReporter {

    private static final String BEFORE_STACK_TRACE = "BEFORE_STACK_TRACE";
    private static final String TAG = "ANRReporter";
    private static final String FOREGROUND_ACTIVITY = "FOREGROUND_ACTIVITY";

    public ANRReporter(Context context) {
        super(context);
    }

    public void reportANR(StackTraceCauseElement causeElement, StackTraceElement[] beforeStackTrace,
                          StackTraceElement[] stackTrace, String stackTraceHash) {
        try {

            // Stack traces are carried in bare exceptions so that buildReport and getStackTrace,
            // which take a Throwable, can format them; their messages are null, so no header line
            // is printed above the main trace.
            Exception dummyException = new Exception();
            dummyException.setStackTrace(stackTrace);

            Exception dummyBeforeException = new Exception();
            dummyBeforeException.setStackTrace(beforeStackTrace);

            // ANRs blamed on the host app's own package are not reported; setting the element to
            // null skips the whole reporting block below.
            if (causeElement != null && causeElement.getSdkPackageName().equals(context.getPackageName())) {
                causeElement = null;
            }

            if (causeElement != null) {
                Logger.d(TAG, "ANR stack trace", dummyException);

                JSONObject report = buildReport(dummyException, causeElement);
                report.put(BEFORE_STACK_TRACE, getStackTrace("before ANR check stack trace", dummyBeforeException));
                Activity foregroundActivity = LifecycleManager.getInstance().getForegroundActivity();
                if (foregroundActivity != null) {
                    report.put(FOREGROUND_ACTIVITY, foregroundActivity.getClass().getName());
                }

                // The event is keyed by the blamed SDK package together with the hash supplied by
                // the caller.
                StatsCollector.getInstance().addStatsEvent(
                        new ANREvent(causeElement.getSdkPackageName(), report, stackTraceHash));


            }
        } catch(Throwable e) {
            Logger.d(TAG, "unable to report ANR", e);
            new CrashReporter().caughtException(e);
        }
    }
}
