/*
 * Fills a_4 with case numbers 1 to 4 for the ma.a constants a, c, d and e; the static initializer
 * times the fill and runs it only when DexBridge reports the com.flurry SDK enabled.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Switch lookup table for the ma.a event type constants.
final class jv$8 {
    static int[] a_4 = null;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/jv$8;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/jv$8;-><clinit>()V");
            safedk_jv$8_clinit_82415e77a9c5be7bb4149d5b6013e596();
            instance.stopMeasure("Lcom/flurry/sdk/jv$8;-><clinit>()V");
        }
    }

    static void safedk_jv$8_clinit_82415e77a9c5be7bb4149d5b6013e596() {
        a_4 = new int[((ma.a) null).a().length];
        // Each store has its own try, so a missing constant leaves its slot at 0 and the later
        // stores still run.
        try {
            a_4[((ma.a) null).a - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[((ma.a) null).c - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[((ma.a) null).d - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            a_4[((ma.a) null).e - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
