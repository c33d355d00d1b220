/* Stand-in for the SafeDK runtime: an exception SafeDK caught in itself, written from its caller (CrashReporter). */
package com.safedk.android.analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

public class CaughtCrashEvent extends StatsEvent {
    private final JSONObject report;

    public CaughtCrashEvent(String sdkPackage, JSONObject report) {
        super(sdkPackage);
        this.report = report;
    }

    @Override
    protected String getType() {
        return "caughtCrash";
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put("report", report);
    }
}
