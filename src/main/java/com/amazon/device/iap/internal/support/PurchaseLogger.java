package com.amazon.device.iap.internal.support;

import com.amazon.android.framework.util.KiwiLogger;
import com.amazon.device.iap.internal.Log2;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Logger implementation backed by a KiwiLogger.
 */
public class PurchaseLogger implements Log2 {

    /** The logger; stays null when the SDK is disabled. */
    private static KiwiLogger logger;

    static {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/f;-><clinit>()V");
        // Only on this path is initLogger called. Otherwise logger stays null for trace and error.
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/f;-><clinit>()V");
            initLogger();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/b/f;-><clinit>()V");
        }
    }

    static void initLogger() {
        logger = new KiwiLogger("In App Purchasing SDK"
                + " - Production Mode");
    }

    @Override
    public boolean isTraceEnabled() {
        // This reports KiwiLogger's static flag, whether or not logger was created.
        return KiwiLogger.TRACE_ON;
    }

    @Override
    public boolean isErrorEnabled() {
        return KiwiLogger.ERROR_ON;
    }

    /**
     * Trace.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    @Override
    public void trace(final String tag, final String message) {
        // This needs logger to be non-null, which holds only if the SDK was enabled when this
        // class was loaded.
        logger.trace(format(tag, message));
    }

    /**
     * Error.
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     */
    @Override
    public void error(final String tag, final String message) {
        logger.error(format(tag, message));
    }

    /**
     * Joins tag and message as "tag: message".
     *
     * @param tag
     *            the tag
     * @param message
     *            the message
     * @return the string
     */
    private static String format(final String tag, final String message) {
        // For example, tag "IAP" and message "start" give "IAP: start". A null tag or message is
        // written as "null".
        return tag + ": " + message;
    }
}
