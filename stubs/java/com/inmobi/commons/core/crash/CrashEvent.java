/* Stand-in for InMobi SDK internals (com.inmobi.commons.core.crash.CrashEvent), written from its caller
 * (IasAdSessionTracker): a caught exception to report. */
package com.inmobi.commons.core.crash;

public class CrashEvent {
    private final Exception exception;

    public CrashEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
