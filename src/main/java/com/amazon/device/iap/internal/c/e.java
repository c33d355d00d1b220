package com.amazon.device.iap.internal.c;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Checked exception whose message and cause are dropped when the SDK is disabled.
 */
class e extends Exception {

    // When the SDK is disabled only SafeDK's message is kept
    private e(boolean enabled, String message) {
        super(enabled ? message : "SafeDK: SDK com.amazon.device.iap has been disabled");
    }

    // When the SDK is disabled only SafeDK's message is kept and no cause is set
    private e(boolean enabled, String message, Throwable throwable) {
        super(enabled ? message : "SafeDK: SDK com.amazon.device.iap has been disabled");
        if (enabled) {
            initCause(throwable);
        }
    }

    /**
     * Instantiates an {@link e} with the specified message.
     *
     * @param message The message. May be <code>null</code>.
     */
    public e(String message) {
        // this(...) must come first, so the measurement starts inside its argument. stopMeasure
        // then runs after the delegate, whether or not the SDK is enabled.
        this(startMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/String;)V"), message);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/String;)V");
    }

    /**
     * Instantiates an {@link e} with the specified throwable and message.
     *
     * @param message   The message. May be <code>null</code>.
     * @param throwable The cause. May be <code>null</code>.
     */
    public e(String message, Throwable throwable) {
        this(startMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"), message, throwable);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    /**
     * Instantiates an {@link e} with the specified throwable.
     *
     * @param throwable The cause. May be <code>null</code>.
     */
    public e(Throwable throwable) {
        // A null cause gives a null message. Otherwise the message is the cause's toString().
        this(startMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/Throwable;)V"),
                throwable == null ? null : throwable.toString(), throwable);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/internal/c/e;-><init>(Ljava/lang/Throwable;)V");
    }

    // Logs the call once for the public constructor and once for the one it delegates to,
    // then starts SafeDK's measurement; false when the SDK has been disabled
    private static boolean startMeasure(String signature) {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> " + signature);
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> " + signature);
        // The returned flag selects, in the private constructors, between the given message and
        // SafeDK's own.
        return DexBridge.startMeasureIfSDKEnabled("com.amazon.device.iap|" + signature);
    }
}
