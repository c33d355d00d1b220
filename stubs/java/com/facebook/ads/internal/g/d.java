/* Stand-in for the Facebook Audience Network SDK: the ad event base (com.facebook.ads.internal.g.d), written
 * from its subclasses, the first commit's internal/g/a..p, and its caller internal/g/g. An event keeps its
 * token, the session start time and id, its data and the time it was made (seconds, as SessionInfo counts).
 * i() tells internal/g/g whether the upload is forced: internal/a/e calls h the event's "priority", so an
 * event of priority h.a is sent at once. The getters are read by the event store stand-in e.d. */
package com.facebook.ads.internal.g;

import android.content.Context;

import java.util.Map;

public abstract class d {
    private final String token;
    private final double sessionTime;
    private final String sessionId;
    private final Map<String, String> data;
    private final double time = System.currentTimeMillis() / 1000.0;

    public d(String token, double sessionTime, String sessionId, Map<String, String> data) {
        this.token = token;
        this.sessionTime = sessionTime;
        this.sessionId = sessionId;
        this.data = data;
    }

    public d(Context context, String token, double sessionTime, String sessionId, Map<String, String> data) {
        this(token, sessionTime, sessionId, data);
    }

    public abstract h a();

    public abstract String b();

    public abstract boolean c();

    public boolean i() {
        return a() == h.a;
    }

    public String getToken() {
        return token;
    }

    public double getTime() {
        return time;
    }

    public double getSessionTime() {
        return sessionTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
