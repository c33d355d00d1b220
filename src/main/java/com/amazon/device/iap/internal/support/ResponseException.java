package com.amazon.device.iap.internal.support;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception carrying an error code, an error message and extended details.
 */
public class ResponseException extends RuntimeException {

    /**
     * <code>errorCode</code> An error code associated with the exception.
     */
    private String errorCode;

    /**
     * <code>errorMessage</code> An error message associated with the exception.
     */
    private String errorMessage;

    /**
     * <code>details</code> Extended error information not covered by the message.
     */
    private String details;

    /**
     * Build the exception
     *
     * @param errorCode
     *            the error code
     * @param errorMessage
     *            the message
     * @param details
     *            extended error information
     * @param stats
     *            the timing stats of the caller
     */
    private ResponseException(final String errorCode, final String errorMessage,
            final String details, final StartTimeStats stats) {
        // The stats argument is there so logConstruction runs before this delegation.
        // startConstructionMeasure then decides whether the SDK is enabled and starts the
        // measurement that the public constructor stops.
        this(startConstructionMeasure(), errorCode, errorMessage, details);
    }

    /**
     * When the SDK is disabled only the "disabled" message is set and the fields stay empty.
     */
    private ResponseException(final boolean enabled, final String errorCode,
            final String errorMessage, final String details) {
        // No cause is passed up, so getCause() is always null. When enabled the message is null,
        // and when disabled it is the fixed disabled text.
        super(enabled ? null : "SafeDK: SDK com.amazon.device.iap has been disabled");
        // When disabled, errorCode, errorMessage and details are all left null.
        if (!enabled) {
            return;
        }
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.details = details;
    }

    /**
     * @return Returns the errorCode without timing measurement.
     */
    public String getErrorCodeUnmeasured() {
        return errorCode;
    }

    /**
     * Build the exception
     *
     * @param errorCode
     *            the error code
     * @param errorMessage
     *            the message
     * @param details
     *            extended error information
     */
    public ResponseException(final String errorCode, final String errorMessage,
            final String details) {
        // The arguments are evaluated before this() runs, so the construction is logged before the
        // superclass constructor is entered.
        this(errorCode, errorMessage, details, logConstruction());
        // This ends the measurement begun in startConstructionMeasure. It runs after the whole
        // delegation chain, whether or not the SDK was enabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/internal/b/d;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * @return Returns the errorCode.
     */
    public String getErrorCode() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/d;->a()Ljava/lang/String;");
        // When disabled, this returns the object from generateEmptyObject instead of the stored
        // field.
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/d;->a()Ljava/lang/String;");
        // Reading through the unmeasured getter keeps the timed span to just the field read.
        String code = getErrorCodeUnmeasured();
        instance.stopMeasure("Lcom/amazon/device/iap/internal/b/d;->a()Ljava/lang/String;");
        return code;
    }

    /**
     * Logs the construction and returns the timing stats.
     */
    private static StartTimeStats logConstruction() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/d;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Logs the construction and starts its measurement if the SDK is enabled.
     */
    private static boolean startConstructionMeasure() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/d;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.amazon.device.iap|Lcom/amazon/device/iap/internal/b/d;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    }
}
