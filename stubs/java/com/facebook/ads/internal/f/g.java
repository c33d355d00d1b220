/* Stand-in for the Facebook Audience Network SDK: the session info under its obfuscated name
 * com.facebook.ads.internal.f.g, written from its caller internal/g/g (a() start, b() start time, c() id).
 * The first commit's SessionInfo logs itself as "Lcom/facebook/ads/internal/f/g;": it is this class under its
 * readable name, so the calls go to it (init, getStartTime, getSessionId). */
package com.facebook.ads.internal.f;

import com.facebook.ads.internal.session.SessionInfo;

public class g {
    public static void a() {
        SessionInfo.init();
    }

    public static double b() {
        return SessionInfo.getStartTime();
    }

    public static String c() {
        return SessionInfo.getSessionId();
    }
}
