/* Stand-in for the SafeDK runtime: memory queries, written from its caller (BaseReporter). */
package com.safedk.android.utils;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    /** Whether the system reports that it is low on memory right now. */
    public static boolean isLowRamMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }
}
