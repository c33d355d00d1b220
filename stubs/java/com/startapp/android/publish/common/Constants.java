/* Stand-in for the StartApp SDK internals (com.startapp.android.publish.common.Constants), written from its caller
 * (PeriodicMetaDataService): a(api) is the address of an SDK API. The host is the one the caller tests for. */
package com.startapp.android.publish.common;

public class Constants {
    public enum ApiType {
        METADATA
    }

    public static String a(ApiType api) {
        return "https://init.startappexchange.com/" + api.name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
