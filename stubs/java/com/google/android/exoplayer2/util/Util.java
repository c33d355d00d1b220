/* Stand-in for the ExoPlayer 2 library (com.google.android.exoplayer2, not served by Maven Central here),
 * written from its only callers, the Facebook Audience Network ExoPlayer view
 * com/facebook/ads/internal/view/d/c/a.java and a$1.java: called members only.
 * getUserAgent builds the agent from what it is given: the name, the app's version name when the package
 * manager knows it, and the Android release. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = "?";
        }
        // ExoPlayer writes "(Linux;Android ...)" here and appends its own library version.
        return applicationName + "/" + versionName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
