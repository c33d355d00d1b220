/* Stand-in for the DeltaDNA SDK's exception (com.deltadna.android.sdk.exceptions.NotInitialisedException),
 * thrown by DDNA.instance() before DDNA.initialise. */
package com.deltadna.android.sdk.exceptions;

public class NotInitialisedException extends IllegalStateException {
    public NotInitialisedException() {
        super("DDNA is not initialised");
    }
}
