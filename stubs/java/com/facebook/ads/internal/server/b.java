/* Stand-in for the Facebook Audience Network SDK: its server addresses (com.facebook.ads.internal.server.b),
 * written from its caller internal/g/e, which uploads events to b(). The SDK's address is not in the first
 * commit and is not recalled here: the endpoint is null (no upload) unless a test points it at a server,
 * for instance a loopback one. internal/g/e reads it once, when that class loads. */
package com.facebook.ads.internal.server;

public class b {
    /** Set by a test only. */
    public static volatile String eventsEndpoint;

    public static String b() {
        return eventsEndpoint;
    }
}
