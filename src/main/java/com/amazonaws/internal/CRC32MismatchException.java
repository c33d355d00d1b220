package com.amazonaws.internal;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

/**
 * Exception used to indicate a mismatch between a computed CRC32 checksum
 * and an expected CRC32 checksum.
 */
public class CRC32MismatchException extends IOException
{
    private static final long serialVersionUID = 1L;

    /**
     * The message passes through guard, which starts the measurement that the following
     * stopMeasure ends.
     */
    public CRC32MismatchException(String message)
    {
        super(guard(message, "Lcom/amazonaws/internal/CRC32MismatchException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/internal/CRC32MismatchException;-><init>(Ljava/lang/String;)V");
    }

    public CRC32MismatchException(String message, Throwable t)
    {
        // isEnabled is evaluated as an argument so the measurement starts before IOException's
        // constructor runs.
        this(message, t, isEnabled("Lcom/amazonaws/internal/CRC32MismatchException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/internal/CRC32MismatchException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    // With the SDK disabled only the disabled message is kept, without the cause
    private CRC32MismatchException(String message, Throwable t, boolean enabled)
    {
        // When disabled, the caller's message and cause are both discarded in favour of the fixed
        // notice.
        super(enabled ? message : "SafeDK: SDK com.amazonaws has been disabled", enabled ? t : null);
    }
    
    /**
     * Calling this starts the measurement; it must run exactly once per constructor so each start
     * pairs with one stop.
     */
    private static final String guard(final String message, final String signature) {
        if (!isEnabled(signature)) {
            return "SafeDK: SDK com.amazonaws has been disabled";
        }
        return message;
    }

    // Each constructor entry is logged twice before the measurement starts
    private static boolean isEnabled(final String signature) {
        Logger.d("AWSMobile|SafeDK: Execution> " + signature);
        Logger.d("AWSMobile|SafeDK: Execution> " + signature);
        return DexBridge.startMeasureIfSDKEnabled(String.format("com.amazonaws|%s", signature));
    }
}
