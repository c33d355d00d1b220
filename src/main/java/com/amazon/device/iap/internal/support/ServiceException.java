package com.amazon.device.iap.internal.support;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception carrying an error code and an error message.
 */
public class ServiceException extends RuntimeException {

    /**
     * <code>errorCode</code> An error code associated with the exception.
     */
    private String errorCode;

    /**
     * <code>errorMessage</code> An error message associated with the exception.
     */
    private String errorMessage;

    /**
     * Build the exception
     *
     * @param errorCode    the error code
     * @param errorMessage the message
     * @param cause        the root cause
     * @param stats        the timing stats of the caller
     */
    private ServiceException(final String errorCode,
            final String errorMessage, final Throwable cause, final StartTimeStats stats) {
        // The stats argument is there so logConstruction runs before this delegation.
        // startConstructionMeasure then decides whether the SDK is enabled and starts the
        // measurement that the public constructor stops.
        this(startConstructionMeasure(), errorCode, errorMessage, cause);
    }

    /**
     * When the SDK is disabled only the "disabled" message is set and the fields stay empty.
     */
    private ServiceException(final boolean enabled, final String errorCode,
            final String errorMessage, final Throwable cause) {
        // When enabled, the message is the cause's toString(), or null if there is no cause. When
        // disabled, the message is the fixed disabled text and the cause is dropped.
        super(enabled ? (cause == null ? null : cause.toString())
                : "SafeDK: SDK com.amazon.device.iap has been disabled", enabled ? cause : null);
        // When disabled, errorCode and errorMessage are left null.
        if (!enabled) {
            return;
        }
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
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
     * @param errorCode    the error code
     * @param errorMessage the message
     * @param cause        the root cause
     */
    public ServiceException(final String errorCode,
            final String errorMessage, final Throwable cause) {
        // The arguments are evaluated before this() runs, so the construction is logged before the
        // superclass constructor is entered.
        this(errorCode, errorMessage, cause, logConstruction());
        // This ends the measurement begun in startConstructionMeasure. It runs after the whole
        // delegation chain, whether or not the SDK was enabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/internal/b/a;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    /**
     * @return Returns the errorCode.
     */
    public String getErrorCode() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/a;->a()Ljava/lang/String;");
        // When disabled, this returns the object from generateEmptyObject instead of the stored
        // field.
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/a;->a()Ljava/lang/String;");
        // Reading through the unmeasured getter keeps the timed span to just the field read.
        String code = getErrorCodeUnmeasured();
        instance.stopMeasure("Lcom/amazon/device/iap/internal/b/a;->a()Ljava/lang/String;");
        return code;
    }

    /**
     * Logs the construction and returns the timing stats.
     */
    private static StartTimeStats logConstruction() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/a;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Logs the construction and starts its measurement if the SDK is enabled.
     */
    private static boolean startConstructionMeasure() {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/a;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        return DexBridge.startMeasureIfSDKEnabled("com.amazon.device.iap|Lcom/amazon/device/iap/internal/b/a;-><init>(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }
}
