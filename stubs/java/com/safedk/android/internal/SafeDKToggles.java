/* Stand-in for the SafeDK runtime: one SDK's toggles, written from its callers (SafeDKConfiguration,
 * CrashReporter, FilesBridge) and used by the stand-in bridges. A toggle is a boolean under its name in the
 * configuration's "toggles" object; a toggle that is absent counts as on. "master" switches the whole SDK:
 * while it is off every other toggle of the SDK reads as off too. */
package com.safedk.android.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafeDKToggles {
    public static final String MASTER = "master";
    public static final String FILES = "files";
    public static final String NETWORK = "network";
    public static final String CAMERA = "camera";
    public static final String ACCELEROMETER = "accelerometer";
    public static final String NOTIFICATIONS = "notifications";
    public static final String PACKAGE_MANAGER = "packageManager";
    public static final String ADVERTISING_ID = "advertisingId";

    private final Map<String, Boolean> toggles = new TreeMap<>();

    public SafeDKToggles(JSONObject toggles) {
        setToggles(toggles);
    }

    /** Sets every toggle named in the object (a criterion's override); toggles it does not name keep their value. */
    public synchronized void setToggles(JSONObject override) {
        Iterator<String> keys = override.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            toggles.put(key, override.optBoolean(key, true));
        }
    }

    public synchronized boolean isEnabled(String toggle) {
        return !Boolean.FALSE.equals(toggles.get(MASTER))
                && (MASTER.equals(toggle) || !Boolean.FALSE.equals(toggles.get(toggle)));
    }

    public boolean isFilesEnabled() {
        return isEnabled(FILES);
    }

    public boolean isAdvertisingIdEnabled() {
        return isEnabled(ADVERTISING_ID);
    }

    /** Names of the toggles set off, in name order; "master" is listed only when includeMaster is true. */
    public synchronized JSONArray getDeactivatedToggles(boolean includeMaster) {
        JSONArray off = new JSONArray();
        for (Map.Entry<String, Boolean> toggle : toggles.entrySet()) {
            if (!toggle.getValue() && (includeMaster || !MASTER.equals(toggle.getKey()))) {
                off.put(toggle.getKey());
            }
        }
        return off;
    }
}
