/*
 * Fills a_4 with case numbers 1 to 4 for the ma.a constants a, c, d and e, once, in a static
 * initializer that runs the fill only when DexBridge reports the com.flurry SDK enabled.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Switch lookup table for the ma.a event type constants.
final class km$4 {
    static int[] a_4 = null;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/km$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/km$4;-><clinit>()V");
            safedk_km$4_clinit_966ae89fe44220b03e9a739c0faf1862();
            instance.stopMeasure("Lcom/flurry/sdk/km$4;-><clinit>()V");
        }
    }

    static void safedk_km$4_clinit_966ae89fe44220b03e9a739c0faf1862() {
        // Slots are indexed by constant value minus one, so a constant equal to 3 lands in slot 2;
        // km's listener reads the table back with the same minus-one index.
        a_4 = new int[((ma.a) null).a().length];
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
