/* Stand-in for the Facebook Audience Network SDK: the data provider of a "browser_session" event
 * (com.facebook.ads.internal.util.k), written from its callers internal/g/a and internal/g/g (a() the event
 * data). The data is the SDK browser's; none exists in this app, so it is left to the subclass. */
package com.facebook.ads.internal.util;

import java.util.Map;

public abstract class k {
    public abstract Map<String, String> a();
}
