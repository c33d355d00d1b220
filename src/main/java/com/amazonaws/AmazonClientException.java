/*
 * Runtime exception whose constructors and isRetryable log a call label and ask DexBridge whether
 * the "com.amazonaws" SDK is enabled, then report timing to StartTimeStats. When the check fails,
 * the caller's message is replaced by a fixed disabled notice and isRetryable returns false. The
 * check sits inside each super or this argument because Java allows no statement before that call.
 * So the check runs before the parent constructor, and the stopMeasure call runs after it.
 */
package com.amazonaws;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AmazonClientException extends RuntimeException {
    /**
     * Fixed so serialized instances stay readable; changing it makes previously serialized streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1;

    public AmazonClientException(String message) {
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;)V", "com.amazonaws|Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK com.amazonaws has been disabled");
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;)V").stopMeasure("Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;)V");
    }

    public AmazonClientException(String message, Throwable t) {
        // Unlike the one-argument Throwable constructor, this one keeps the cause even when the
        // check fails; only the message is replaced.
        super(sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? message : "SafeDK: SDK com.amazonaws has been disabled", t);
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public AmazonClientException(Throwable throwable) {
        // The flag is computed once and handed to the private constructor, since both the message
        // and the cause depend on it and initCause cannot run before the parent constructor
        // returns.
        this(throwable, sdkEnabled("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/Throwable;)V", "com.amazonaws|Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/Throwable;)V"));
        startTimer("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/Throwable;)V").stopMeasure("Lcom/amazonaws/AmazonClientException;-><init>(Ljava/lang/Throwable;)V");
    }

    // Behaves like RuntimeException(Throwable) when enabled, like RuntimeException(String) with the disabled message otherwise.
    private AmazonClientException(Throwable throwable, boolean enabled) {
        // Enabled example: an IOException with message "x" gives the message "java.io.IOException:
        // x" with that exception as cause, and a null throwable gives a null message and cause.
        // When disabled, initCause is skipped, so getCause returns null.
        super(enabled ? (throwable == null ? null : throwable.toString()) : "SafeDK: SDK com.amazonaws has been disabled");
        if (enabled) {
            initCause(throwable);
        }
    }

    public boolean isRetryable() {
        Logger.d("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AmazonClientException;->isRetryable()Z");
        if (!DexBridge.isSDKEnabled("com.amazonaws")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazonaws", "Lcom/amazonaws/AmazonClientException;->isRetryable()Z");
        // When enabled, the answer comes from the public inner method, which returns true; a
        // subclass overriding that method changes what this reports.
        boolean safedk_AmazonClientException_isRetryable_fb4c10ab9b32846e43255423ad87b1dc = safedk_AmazonClientException_isRetryable_fb4c10ab9b32846e43255423ad87b1dc();
        startTimeStats.stopMeasure("Lcom/amazonaws/AmazonClientException;->isRetryable()Z");
        return safedk_AmazonClientException_isRetryable_fb4c10ab9b32846e43255423ad87b1dc;
    }

    public boolean safedk_AmazonClientException_isRetryable_fb4c10ab9b32846e43255423ad87b1dc() {
        return true;
    }

    private static boolean sdkEnabled(String executionLog, String measureKey) {
        Logger.d(executionLog);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    private static StartTimeStats startTimer(String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
