/*
 * Holds one config object of type com.inmobi.commons.core.b.a in static state. The first call to
 * a() creates it, registers it with the listener a_2, and sets flag c. Each call returns that
 * config's f() result, and a_2 may swap in a newer config at any time.
 */
package com.inmobi.commons.core.d;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class a {
    private static boolean c;
    private static com.inmobi.commons.core.b.a b_3;
    private static a_2 a_4;

    private static class a_2 implements com.inmobi.commons.core.configs.b.b_2 {
        @Override
        public void a(com.inmobi.commons.core.configs.a a1) {
            // Replaces the held config, so later calls to a() read the delivered config; the cast
            // assumes it is a com.inmobi.commons.core.b.a.
            a.b_3 = (com.inmobi.commons.core.b.a) a1;
        }
    }

    static {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/d/a;-><clinit>()V");
        // The reset of c runs, with timing, only when the SDK is enabled; otherwise c keeps its
        // default of false.
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/commons/core/d/a;-><clinit>()V");
            safedk_a_clinit_09840d2e9e5b75af896a2aa51900d012();
            instance.stopMeasure("Lcom/inmobi/commons/core/d/a;-><clinit>()V");
        }
    }

    static void safedk_a_clinit_09840d2e9e5b75af896a2aa51900d012() {
        c = false;
    }

    public static boolean a() {
        // Registers for config updates on the first call only.
        if (!c) {
            b_3 = new com.inmobi.commons.core.b.a();
            a_4 = new a_2();
            com.inmobi.commons.core.configs.b.a().a(b_3, a_4);
            c = true;
        }
        // Reads f() from whichever config is held now, which may be one that a_2 stored after
        // registration.
        return b_3.f();
    }
}
