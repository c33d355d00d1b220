/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.a.b), written from its
 * caller (PeriodicMetaDataService): the kinds of error reports (nested a; the caller uses b). */
package com.startapp.android.publish.common.a;

public class b {
    public enum a {
        b
    }
}
