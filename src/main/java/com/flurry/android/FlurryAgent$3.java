/*
 * Builds the static int table a_4 once, at class load, only when the com.flurry SDK is enabled;
 * otherwise a_4 keeps its null initializer. The timing measurement brackets only the table build.
 */
package com.flurry.android;

import com.flurry.sdk.ma;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class FlurryAgent$3 {
    static int[] a_4 = null;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/android/FlurryAgent$3;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats.getInstance().startMeasure("com.flurry", "Lcom/flurry/android/FlurryAgent$3;-><clinit>()V");
            safedk_FlurryAgent$3_clinit_139c48160444b085098d6b3b2f44e6ca();
            StartTimeStats.getInstance().stopMeasure("Lcom/flurry/android/FlurryAgent$3;-><clinit>()V");
        }
    }
    
    static void safedk_FlurryAgent$3_clinit_139c48160444b085098d6b3b2f44e6ca() {
        // The table has one slot per element of the array returned by a() on ma.a, and the slot at
        // f minus one is set to 1. For example, an f of 1 marks slot 0 and all other slots stay 0.
        a_4 = new int[((ma.a) null).a().length];
        try {
            // A NoSuchFieldError here is caught, so class loading still completes with an all-zero
            // table.
            a_4[((ma.a) null).f - 1] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // the constant may be missing at runtime; the entry then stays unmapped
        }
    }
}
