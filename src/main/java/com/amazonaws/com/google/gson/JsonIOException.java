/*
 * Exception for JSON input or output failures that passes its message or cause up to
 * JsonParseException after the same enabled check and timing calls. Each constructor runs its own
 * check and then the parent's. A single construction is therefore logged and measured under two
 * labels, and a failure at either check replaces the message with the disabled notice.
 */
package com.amazonaws.com.google.gson;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class JsonIOException extends JsonParseException {
    private static final long serialVersionUID = 1;

    public JsonIOException(String msg) {
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled");
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;)V");
    }

    public JsonIOException(String msg, Throwable cause) {
        // The cause is forwarded whatever the check returns; only msg is swapped.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled", cause);
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public JsonIOException(Throwable cause) {
        // When disabled, a new Throwable carrying the notice is passed instead of cause. If the
        // parent's check then passes, the message becomes "java.lang.Throwable: " followed by the
        // notice, with that Throwable as cause. A null cause with both checks passing yields a
        // null message.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/Throwable;)V") ? cause : new Throwable("SafeDK: SDK com.amazonaws has been disabled"));
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonIOException;-><init>(Ljava/lang/Throwable;)V");
    }

    /**
     * Logs the label whether or not the SDK is enabled, then returns DexBridge's answer for the
     * key, which selects the caller's text or the notice.
     */
    private static boolean sdkEnabled(String executionLog, String measureKey) {
        Logger.d(executionLog);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    private static StartTimeStats startTimer(String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
