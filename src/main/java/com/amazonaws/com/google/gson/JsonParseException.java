/*
 * Runtime exception for JSON failures, extended by JsonIOException and JsonSyntaxException. Each
 * constructor logs a label and checks through DexBridge, inside the super or this argument,
 * whether "com.amazonaws" is enabled. It then stops a StartTimeStats measurement under the same
 * method label. A failed check swaps the message for a fixed disabled notice, while the
 * two-argument form still keeps the cause.
 */
package com.amazonaws.com.google.gson;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class JsonParseException extends RuntimeException {
    /**
     * Kept at this value so serialized forms stay compatible; unlike the subclasses' fields it is
     * package-private rather than private.
     */
    static final long serialVersionUID = -4086729973971783390L;

    public JsonParseException(String msg) {
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled");
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;)V");
    }

    public JsonParseException(String msg, Throwable cause) {
        // Even when the check fails, cause is still recorded; only msg is replaced.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled", cause);
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public JsonParseException(Throwable cause) {
        // Subclasses reach this with their own cause or a substitute Throwable, so for them this
        // is the second check of one construction.
        this(cause, sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/Throwable;)V"));
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonParseException;-><init>(Ljava/lang/Throwable;)V");
    }

    // Behaves like RuntimeException(Throwable) when enabled, like RuntimeException(String) with the disabled message otherwise.
    private JsonParseException(Throwable cause, boolean enabled) {
        // With the check passed, the message is cause.toString() and initCause records the cause.
        // With it failed, the cause stays unset, so getCause returns null.
        super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.amazonaws has been disabled");
        if (enabled) {
            initCause(cause);
        }
    }

    /**
     * The boolean decides between the caller's text and the disabled notice.
     */
    private static boolean sdkEnabled(String executionLog, String measureKey) {
        Logger.d(executionLog);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /**
     * Only logs and returns the StartTimeStats instance; stopMeasure is called on it even after a
     * failed check.
     */
    private static StartTimeStats startTimer(String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
