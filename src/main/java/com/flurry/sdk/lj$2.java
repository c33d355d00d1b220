/*
 * Maps lj.a ordinals to case numbers, filled once when DexBridge reports the com.flurry SDK
 * enabled: c to 1, d to 2, e to 3, f to 4, and b to 5.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Switch lookup table for the lj.a enum.
final class lj$2 {
    static int[] a_4 = null;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/lj$2;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/lj$2;-><clinit>()V");
            safedk_lj$2_clinit_8733fed3176f97cbc264672cb820af4f();
            instance.stopMeasure("Lcom/flurry/sdk/lj$2;-><clinit>()V");
        }
    }

    static void safedk_lj$2_clinit_8733fed3176f97cbc264672cb820af4f() {
        // Sized to every lj.a constant, so any constant not stored below keeps 0 and matches no
        // numbered case.
        a_4 = new int[lj.a.values().length];
        try {
            // Each store has its own try, so one missing constant does not stop the rest.
            a_4[lj.a.c.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[lj.a.d.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[lj.a.e.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[lj.a.f.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[lj.a.b.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
