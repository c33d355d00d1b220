/* Stand-in for InMobi SDK internals (com.inmobi.commons.core.crash.CrashComponent), written from its caller
 * (IasAdSessionTracker): the crash reporter. Reports are logged and counted, not sent. */
package com.inmobi.commons.core.crash;

import android.util.Log;

public final class CrashComponent {
    private static final CrashComponent INSTANCE = new CrashComponent();
    private int reported;

    public static CrashComponent getInstance() {
        return INSTANCE;
    }

    public synchronized void reportEvent(CrashEvent event) {
        reported++;
        Log.w("InMobiCrash", "crash event: " + event.getException(), event.getException());
    }

    public synchronized int getReportedCount() {
        return reported;
    }
}
