/* Stand-in for the Facebook Audience Network SDK: its crash-reporting switch
 * (com.facebook.ads.internal.CrashUtils), written from its caller CrashHandlerInstaller. No SDK settings exist
 * in this app, so crash reporting is off unless a test turns it on through crashReportingEnabled. */
package com.facebook.ads.internal;

import android.content.Context;

public class CrashUtils {
    /** Set by a test only. */
    public static volatile boolean crashReportingEnabled;

    public static boolean isCrashReportingEnabled(Context context) {
        return crashReportingEnabled;
    }
}
