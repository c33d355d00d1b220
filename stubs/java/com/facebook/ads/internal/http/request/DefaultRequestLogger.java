/* Stand-in for the Facebook Audience Network SDK: the default request log (com.facebook.ads.internal.http.
 * request.DefaultRequestLogger), written from its caller BasicRequestHandler's no-argument constructor. It
 * writes to logcat under "FBRequest" and is enabled when that tag is loggable at DEBUG. */
package com.facebook.ads.internal.http.request;

import android.util.Log;

public class DefaultRequestLogger implements RequestLogger {
    private static final String TAG = "FBRequest";

    @Override
    public boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
