/* Stand-in for the SafeDK runtime: common base of the events StatsCollector takes (ANREvent, CaughtCrashEvent). */
package com.safedk.android.analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatsEvent {
    private final String sdkPackage;
    private final long timestamp = System.currentTimeMillis();

    protected StatsEvent(String sdkPackage) {
        this.sdkPackage = sdkPackage;
    }

    protected abstract String getType();

    /** The event as JSON: type, sdk, timestamp, plus what the subclass adds. */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getType());
        json.put("sdk", sdkPackage);
        json.put("timestamp", timestamp);
        return json;
    }
}
