/* Stand-in for InMobi SDK internals (com.inmobi.commons.sdk.SdkInfo), written from its caller (CacheDatabaseHelper): the
 * SDK version, fixed for the stand-in. */
package com.inmobi.commons.sdk;

public final class SdkInfo {
    public static String getVersion() {
        return "0.0.0-standin";
    }
}
