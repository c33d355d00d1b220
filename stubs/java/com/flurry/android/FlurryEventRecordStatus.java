/* Stand-in for the Flurry Analytics SDK's event status (com.flurry.android.FlurryEventRecordStatus), written
 * from its caller (FlurryTTAgent) and the FlurryAgent stand-in: recorded, or failed (agent not initialised). */
package com.flurry.android;

public enum FlurryEventRecordStatus {
    kFlurryEventFailed,
    kFlurryEventRecorded
}
