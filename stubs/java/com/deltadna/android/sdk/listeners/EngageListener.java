/* Stand-in for the DeltaDNA SDK's engagement listener (com.deltadna.android.sdk.listeners.EngageListener),
 * written from its implementer, the app's DeltaDNAAgent. */
package com.deltadna.android.sdk.listeners;

public interface EngageListener<E> {
    void onCompleted(E engagement);

    void onError(Throwable t);
}
