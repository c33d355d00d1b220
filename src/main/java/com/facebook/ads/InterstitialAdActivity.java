/*
 * Provides a deprecated activity subclass whose public constructor routes through a private one.
 * Logging and the measurement start run in guard before the AudienceNetworkActivity constructor,
 * and the stop runs after it.
 */
package com.facebook.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@Deprecated
public class InterstitialAdActivity extends com.facebook.ads.AudienceNetworkActivity {
    public InterstitialAdActivity() {
        // Calling guard inside this(...) is what lets code run before super(). The StartTimeStats
        // it returns is passed on, so the stop uses that instance.
        this(guard());
    }

    private InterstitialAdActivity(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/facebook/ads/InterstitialAdActivity;-><init>()V");
    }

    // Logs the constructor entry twice and starts the measurement before the superclass runs
    private static StartTimeStats guard() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/InterstitialAdActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/InterstitialAdActivity;-><init>()V");
        // The result is ignored, so the activity is built whether or not the SDK is enabled.
        DexBridge.startMeasureIfSDKEnabled(String.format("com.facebook.ads|%s", "Lcom/facebook/ads/InterstitialAdActivity;-><init>()V"));
        return instance;
    }
}
