/* Stand-in for the Facebook Audience Network SDK: the data provider of a "debug_crash_report" event
 * (com.facebook.ads.internal.util.m), written from its caller internal/g/p (a() the event data). The data is
 * the SDK's crash record; none exists in this app, so it is left to the subclass. */
package com.facebook.ads.internal.util;

import java.util.Map;

public abstract class m {
    public abstract Map<String, String> a();
}
