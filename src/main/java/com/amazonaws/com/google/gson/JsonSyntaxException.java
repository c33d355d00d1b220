/*
 * Exception for malformed JSON that forwards its message or cause to JsonParseException after its
 * own enabled check. Each construction is therefore logged and measured twice, once under this
 * class's label and once under the parent's. A disabled answer at either level replaces the
 * message with the fixed notice.
 */
package com.amazonaws.com.google.gson;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class JsonSyntaxException extends JsonParseException {
    private static final long serialVersionUID = 1;

    public JsonSyntaxException(String msg) {
        // msg survives only if both this check and the parent's pass; a failure in either gives
        // the disabled notice.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled");
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;)V");
    }

    public JsonSyntaxException(String msg, Throwable cause) {
        // The cause is forwarded unchanged whatever the check returns.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? msg : "SafeDK: SDK com.amazonaws has been disabled", cause);
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public JsonSyntaxException(Throwable cause) {
        // When this class's check fails, a fresh Throwable holding the notice replaces cause. If
        // the parent's check passes, it records that Throwable as the cause and uses its toString
        // as the message.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/Throwable;)V") ? cause : new Throwable("SafeDK: SDK com.amazonaws has been disabled"));
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/com/google/gson/JsonSyntaxException;-><init>(Ljava/lang/Throwable;)V");
    }

    private static boolean sdkEnabled(String executionLog, String measureKey) {
        Logger.d(executionLog);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /**
     * Logs the label and returns the StartTimeStats instance used to stop the measurement named by
     * the constructor's label.
     */
    private static StartTimeStats startTimer(String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
