/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.e), written from its
 * caller (PeriodicMetaDataService): a(context, key, default) reads a string from the SDK's preferences,
 * where StartAppSDK.init writes the app and developer ids. */
package com.startapp.android.publish.common;

import android.content.Context;

public class e {
    public static final String PREFS_NAME = "com.startapp.android.publish";

    public static String a(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
