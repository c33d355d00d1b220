/* Stand-in for the Google Mobile Ads SDK mediation helper (com.google.ads.mediation.ThreadUtils), written from its caller
 * (NexageAdapter): runs a task on the main thread, at once when already there, else posted to it. */
package com.google.ads.mediation;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
