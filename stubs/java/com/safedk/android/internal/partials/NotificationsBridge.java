/* Stand-in for the SafeDK runtime: the notifications gate used by the partial notification bridges, written
 * from its callers. The gate is the SDK's "notifications" toggle. */
package com.safedk.android.internal.partials;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.SafeDKToggles;

public class NotificationsBridge {

    public static boolean isNotificationsEnabled(String sdkPackage) {
        return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.NOTIFICATIONS);
    }
}
