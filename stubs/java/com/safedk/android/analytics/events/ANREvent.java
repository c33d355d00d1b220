/* Stand-in for the SafeDK runtime: an ANR blamed on an SDK, written from its caller (ANRReporter). */
package com.safedk.android.analytics.events;

import org.json.JSONException;
import org.json.JSONObject;

public class ANREvent extends StatsEvent {
    private final JSONObject report;
    private final String stackTraceHash;

    public ANREvent(String sdkPackage, JSONObject report, String stackTraceHash) {
        super(sdkPackage);
        this.report = report;
        this.stackTraceHash = stackTraceHash;
    }

    @Override
    protected String getType() {
        return "anr";
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        return super.toJSON().put("report", report).put("stackTraceHash", stackTraceHash);
    }
}
