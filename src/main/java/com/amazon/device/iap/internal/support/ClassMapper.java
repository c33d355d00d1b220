/*
 * Maps interface classes to the implementation classes that stand behind them, through a static
 * map that the static initializer fills only when the SDK is enabled. resolve then looks the
 * requested class up in that map.
 */
package com.amazon.device.iap.internal.support;

import com.amazon.device.iap.internal.ClassResolver;
import com.amazon.device.iap.internal.Log2;
import com.amazon.device.iap.internal.PurchasingService;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassMapper is used to resolve interface-to-implementation mapping.
 */
public final class ClassMapper implements ClassResolver {

    /** Mapping container; stays null when the SDK is disabled. */
    private static Map<Class, Class> classMap = null;

    static {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/g;-><clinit>()V");
        // The map is built, and the build timed, only when this check passes.
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/g;-><clinit>()V");
            initClassMap();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/b/g;-><clinit>()V");
        }
    }

    static void initClassMap() {
        classMap = new HashMap<Class, Class>();
        // Each key is an interface, and its value is the class that resolve returns for it.
        classMap.put(PurchasingService.class, DefaultPurchasingService.class);
        classMap.put(Log2.class, PurchaseLogger.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> Class<T> resolve(final Class<T> clazz) {
        // Any class without an entry yields null. The raw map value is returned as Class<T>
        // unchecked, which the suppression above covers.
        return classMap.get(clazz);
    }
}
