/* Stand-in for the SafeDK runtime: facts about this device and install, written from its callers
 * (SafeDKConfiguration, BaseReporter). The user id is a random UUID kept in the app's SharedPreferences
 * "safedk_device" (for the process only when there is no application context). */
package com.safedk.android.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData {
    private final Context context;
    private String userId;

    public DeviceData(Context context) {
        this.context = context;
    }

    public synchronized String getUserId() {
        if (userId == null) {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("safedk_device", Context.MODE_PRIVATE);
                userId = prefs.getString("userId", null);
                if (userId == null) {
                    userId = UUID.randomUUID().toString();
                    prefs.edit().putString("userId", userId).apply();
                }
            } else {
                userId = UUID.randomUUID().toString();
            }
        }
        return userId;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", getUserId());
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("apiLevel", Build.VERSION.SDK_INT);
            json.put("locale", Locale.getDefault().toString());
            if (context != null) {
                json.put("appPackage", context.getPackageName());
            }
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, neither of which occurs here
        }
        return json;
    }

    /**
     * A criterion matches when every key in it other than "toggles" names a fact of toJSON() with an equal
     * value (compared as text, ignoring case); an array value matches when any element does.
     */
    public boolean isMatchingCriteria(String sdkName, JSONObject criterion) {
        JSONObject facts = toJSON();
        Iterator<String> keys = criterion.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("toggles".equals(key)) {
                continue;
            }
            if (!facts.has(key)) {
                return false;
            }
            String fact = facts.optString(key);
            Object wanted = criterion.opt(key);
            boolean matched = false;
            if (wanted instanceof JSONArray) {
                JSONArray options = (JSONArray) wanted;
                for (int i = 0; i < options.length() && !matched; i++) {
                    matched = fact.equalsIgnoreCase(options.optString(i));
                }
            } else {
                matched = fact.equalsIgnoreCase(String.valueOf(wanted));
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }
}
