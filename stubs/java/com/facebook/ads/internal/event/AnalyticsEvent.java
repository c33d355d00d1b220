/* Stand-in for the Facebook Audience Network SDK: an analytics event as DatabaseManager.insertEvent reads it
 * (com.facebook.ads.internal.event.AnalyticsEvent): its data, session (with its code), type, time, session id,
 * value and extra. The implementations belong to the SDK; none is in this app. */
package com.facebook.ads.internal.event;

public interface AnalyticsEvent {
    String getData();

    Session getSession();

    String getType();

    double getTime();

    String getSessionId();

    String getValue();

    String getExtra();

    class Session {
        public final int code;

        public Session(int code) {
            this.code = code;
        }
    }
}
