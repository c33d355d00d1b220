/* Stand-in for the Millennial Media SDK internals (com.millennialmedia.internal.ActivityListenerManager), written from its
 * caller (NexageAdapter, which hands MMSDK the RESUMED state). */
package com.millennialmedia.internal;

public class ActivityListenerManager {
    public enum LifecycleState {
        RESUMED
    }
}
