/* Stand-in for the HockeyApp SDK's metrics manager (net.hockeyapp.android.metrics.MetricsManager), written
 * from its caller, the app's CrashToolImpl: registration is written as one JSON line to
 * <filesDir>/hockeyapp/events.log (through CrashManager's stand-in log). */
package net.hockeyapp.android.metrics;

import android.app.Application;
import android.content.Context;

import net.hockeyapp.android.CrashManager;

public class MetricsManager {
    public static void register(Context context, Application application, String appIdentifier) {
        CrashManager.logMetricsRegistration(context, application != null, appIdentifier);
    }
}
