/*
 * Builds two case-number tables in one static initializer that runs only when DexBridge reports
 * the com.flurry SDK enabled: b for the ka.a enum and a_4 for the int-valued ma.a constants.
 */
package com.flurry.sdk;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Switch lookup tables for the ka.a enum and the ma.a event type constants.
final class ka$4 {
    static int[] a_4 = null;
    static int[] b = null;

    static {
        Logger.d("FlurryAnalytics|SafeDK: Execution> Lcom/flurry/sdk/ka$4;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.flurry")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.flurry", "Lcom/flurry/sdk/ka$4;-><clinit>()V");
            safedk_ka$4_clinit_224a87b9fbc6739ff1b6d5d6e27a6f16();
            instance.stopMeasure("Lcom/flurry/sdk/ka$4;-><clinit>()V");
        }
    }

    static void safedk_ka$4_clinit_224a87b9fbc6739ff1b6d5d6e27a6f16() {
        // b is indexed by ordinal and maps ka.a.a through ka.a.d to 1 through 4; any other
        // constant keeps 0.
        b = new int[ka.a.values().length];
        try {
            b[ka.a.a.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            b[ka.a.b.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            b[ka.a.c.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            b[ka.a.d.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // a_4 gets only the ma.a.a entry, stored at that constant's value minus one, so every
        // other slot stays 0.
        a_4 = new int[((ma.a) null).a().length];
        try {
            a_4[((ma.a) null).a - 1] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
