/* Stand-in for the SafeDK runtime: the thread-start report of the partial thread bridges, written from its
 * callers. The report is a log line naming the SDK and the thread it starts from. */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class ThreadBridge {

    public static void sendThreadReport(String sdkPackage) {
        Logger.d("SafeDKThread", sdkPackage + " starts a thread or task from " + Thread.currentThread().getName());
    }
}
