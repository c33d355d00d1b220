package com.inmobi.commons.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.inmobi.commons.sdk.SdkContext;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

/**
 * Wrapper class for {@link SharedPreferences} class. Only the required
 * functionality is exposed to ensure simplicity and easy usage.
 */

public final class PreferenceStore {
    private SharedPreferences preferences;
    private static HashMap<String, PreferenceStore> instances;
    private static Object LOCK = null;

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/c/c;-><clinit>()V");
        // The instance cache and lock are only set up when the SDK is enabled.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/commons/core/c/c;-><clinit>()V");
            initInstances();
            instance.stopMeasure("Lcom/inmobi/commons/core/c/c;-><clinit>()V");
        }
    }

    static void initInstances() {
        instances = new HashMap<String, PreferenceStore>();
        LOCK = new Object();
    }

    private PreferenceStore(final Context context, final String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * If client name is passed as Example, resultant SharedPreference file name would be
     * com.im.keyValueStore.Example
     *
     * @param clientName name of the client.
     * @return {@link String}
     */
    public static String prefsName(final String clientName) {
        // A null clientName yields "com.im.keyValueStore.null", which still maps to one shared
        // instance.
        return "com.im.keyValueStore." + clientName;
    }

    /**
     * Ensures only one instance of PreferenceStore is created for each client name.
     *
     * @param context    The context.
     * @param clientName name of the client.
     * @return {@link PreferenceStore}
     */
    public static PreferenceStore getInstance(final Context context, final String clientName) {
        final String prefs = prefsName(clientName);
        // This first read is outside the lock on a plain HashMap, so it can race with a put from
        // another thread.
        PreferenceStore instance = instances.get(prefs);
        if (null == instance) {
            // Double-checked creation: the map is read again under LOCK so two threads racing for
            // the same client still get one instance. If the SDK was disabled during class init,
            // instances and LOCK are null and this method throws NullPointerException.
            synchronized (LOCK) {
                instance = instances.get(prefs);
                if (null == instance) {
                    // The context passed by the first caller for a client is the one used; later
                    // calls reuse that instance and ignore their context.
                    instance = new PreferenceStore(context, prefs);
                    instances.put(prefs, instance);
                }
            }
        }

        return instance;
    }

    /**
     * Ensures only one instance of PreferenceStore is created for each client name,
     * using the SDK's context.
     *
     * @param clientName name of the client.
     * @return {@link PreferenceStore}
     */
    public static PreferenceStore getDefaultInstance(final String clientName) {
        return getInstance(SdkContext.getContext(), clientName);
    }

    /**
     * Saves a key and it's string value to the underlying SharedPreferences file.
     *
     * @param key   The Key.
     * @param value its associated value
     */
    public void putString(final String key, final String value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() writes to memory at once and to disk in the background, so a following get sees
        // the value, but a crash right after can lose it.
        editor.apply();
    }

    /**
     * Fetches the value of the specified key.
     *
     * @param key The Key.
     * @return Returns the string value that was saved for the provided key.
     */
    public String getString(final String key, final String defaultString) {
        // The default is returned only when the key is absent. A key stored with another type
        // makes SharedPreferences throw ClassCastException.
        return preferences.getString(key, defaultString);
    }

    /**
     * Saves a key and it's integer value to the underlying SharedPreferences file.
     *
     * @param key   The Key.
     * @param value its associated value
     */
    public void putInt(final String key, final int value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Fetches the value of the specified key.
     *
     * @param key The Key.
     * @return Returns the integer value that was saved for the provided key.
     */
    public int getInt(final String key, final int defaultInt) {
        return preferences.getInt(key, defaultInt);
    }

    /**
     * Saves a key and it's long value to the underlying SharedPreferences file.
     *
     * @param key   The Key.
     * @param value its associated value
     */
    public void putLong(final String key, final long value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Fetches the value of the specified key.
     *
     * @param key The Key.
     * @return Returns the long value that was saved for the provided key.
     */
    public long getLong(final String key, final long defaultLong) {
        return preferences.getLong(key, defaultLong);
    }

    /**
     * Saves a key and it's boolean value to the underlying SharedPreferences file.
     *
     * @param key   The Key.
     * @param value its associated value
     */
    public void putBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Fetches the value of the specified key.
     *
     * @param key The Key.
     * @return Returns the boolean value that was saved for the provided key.
     */
    public boolean getBoolean(final String key, final boolean defaultBoolean) {
        return preferences.getBoolean(key, defaultBoolean);
    }
}
