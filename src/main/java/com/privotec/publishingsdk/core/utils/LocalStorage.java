/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters and
 * setters. Each setter returns false only when no preferences object is held; otherwise it queues
 * the change with apply(), so true means the write was accepted in memory, not that it reached
 * disk.
 */
package com.privotec.publishingsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class LocalStorage {
    SharedPreferences mPrefs;

    public LocalStorage(Activity activity)
    {
        // MODE_PRIVATE limits access to this app, and every instance built from the same package
        // name uses the same file.
        mPrefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean setString (String key, String value)
    {
        if (mPrefs == null)
            return false;
        mPrefs.edit().putString(key, value).apply();

        return true;
    }

    public String getString (String key)
    {
        if (mPrefs == null)
            return null;
        return mPrefs.getString(key, null);
    }

    public boolean setBoolean (String key, boolean value)
    {
        if (mPrefs == null)
            return false;
        mPrefs.edit().putBoolean(key, value).apply();

        return true;
    }

    public boolean getBoolean (String key, boolean defaultVal)
    {
        if (mPrefs == null)
            return defaultVal;
        return mPrefs.getBoolean(key, defaultVal);
    }

    public boolean setLong (String key, long value)
    {
        if (mPrefs == null)
            return false;
        mPrefs.edit().putLong(key, value).apply();

        return true;
    }

    public long getLong (String key, long defaultVal)
    {
        if (mPrefs == null)
            return defaultVal;
        return mPrefs.getLong(key, defaultVal);
    }

    public boolean hasKey(String key)
    {
        if (mPrefs == null)
            return false;

        return mPrefs.contains(key);
    }

    public boolean delete(String key)
    {
        if (mPrefs == null)
            return false;

        mPrefs.edit().remove(key).apply();
        return true;
    }

    public Set<String> getStringSet(String key)
    {
        if (mPrefs == null)
            return new HashSet<>();
        // Android documents that the returned set must not be modified; copy it before changing it
        // and store the copy with setStringSet.
        return mPrefs.getStringSet(key, new HashSet<>());
    }

    public boolean setStringSet (String key, Set<String> value)
    {
        if (mPrefs == null)
            return false;
        mPrefs.edit().putStringSet(key, value).apply();

        return true;
    }
}
