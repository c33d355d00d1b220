/*
 * Keeps one process-wide AdRulesHolder wrapping an AdRules object, created by the static
 * initializer only when DexBridge reports the "com.startapp" SDK enabled, with creation timed
 * through StartTimeStats.
 */
package com.startapp.android.publish.adsCommon.rules;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.startapp.android.publish.common.exception.Persist;

import java.io.Serializable;

/**
 * A class to hold the instance of AdRules
 */
public class AdRulesHolder implements Serializable {
    /**
     * Transient, so it is not serialized with the holder.
     */
    private static transient AdRulesHolder instance;
    @Persist(enabled = true)
    private AdRules adRules;

    private AdRulesHolder() {
        this.adRules = new AdRules();
    }

    public AdRules getAdRules() {
        return adRules;
    }

    /**
     * Returns null if the SDK was disabled at class load and initInstance was never called.
     */
    public static AdRulesHolder getInstance() {
        return instance;
    }

    /**
     * Each call replaces the holder, discarding any earlier AdRules.
     */
    static void initInstance() {
        instance = new AdRulesHolder();
    }

    // The instance is only created when the SDK is enabled; the creation is timed
    static {
        Logger.d("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/adsCommon/a/f;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.startapp")) {
            StartTimeStats timeStats = StartTimeStats.getInstance();
            // The same key is passed to stopMeasure so the timing pairs up.
            timeStats.startMeasure("com.startapp", "Lcom/startapp/android/publish/adsCommon/a/f;-><clinit>()V");
            initInstance();
            timeStats.stopMeasure("Lcom/startapp/android/publish/adsCommon/a/f;-><clinit>()V");
        }
    }
}
