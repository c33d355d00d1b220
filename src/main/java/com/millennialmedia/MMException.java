/*
 * Exception whose single-argument construction is routed through SafeDK. Construction logs the
 * call, asks DexBridge whether the com.millennialmedia SDK is enabled (starting a timing measure
 * if so), and stops the measure afterwards.
 */
package com.millennialmedia;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * When the SDK is disabled through SafeDK, the original message is replaced by a notice.
 */
public class MMException extends Exception {

    private MMException(String message,StartTimeStats startTimeStats){
        // When the SDK is disabled, isSdkEnabled returns false and the notice replaces the
        // message.
        super(isSdkEnabled()?message:"SafeDK: SDK com.millennialmedia has been disabled");
    }

    public MMException(String message) {
        // Chaining through the private constructor lets logExecution run before super; its
        // StartTimeStats result is passed in and never read there.
        this(message,logExecution());
        // Runs after super returns, so the measure spans the enabled check and the Exception
        // construction.
        StartTimeStats.getInstance().stopMeasure("Lcom/millennialmedia/MMException;-><init>(Ljava/lang/String;)V");
    }

    private static StartTimeStats logExecution() {
        Logger.d("MillennialMedia|SafeDK: Execution> Lcom/millennialmedia/MMException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    private static boolean isSdkEnabled() {
        Logger.d("MillennialMedia|SafeDK: Execution> Lcom/millennialmedia/MMException;-><init>(Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.millennialmedia|Lcom/millennialmedia/MMException;-><init>(Ljava/lang/String;)V");
    }
}
