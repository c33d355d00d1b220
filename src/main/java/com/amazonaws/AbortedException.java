/*
 * Defines an AWS client exception in which every public constructor first asks DexBridge whether
 * the com.amazonaws SDK is enabled. That check also starts a timing measurement, and each
 * constructor then stops it under the same signature string, so the two strings must match
 * exactly. When the SDK is disabled, a fixed disabled message replaces the caller's message.
 * isRetryable uses the same check-then-measure pattern around a body that returns false.
 */
package com.amazonaws;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AbortedException extends AmazonClientException
{
    private static final long serialVersionUID = 1L;

    public AbortedException()
    {
        // guard runs as the argument to super, so the check and the measurement start happen
        // before the superclass constructor, and the stop on the next line closes that
        // measurement.
        super(guard("", "Lcom/amazonaws/AbortedException;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/AbortedException;-><init>()V");
    }

    public AbortedException(String message)
    {
        super(guard(message, "Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/String;)V");
    }

    public AbortedException(String message, Throwable t)
    {
        // The enabled flag is computed once and passed down, so the message and the cause are both
        // chosen from a single check.
        this(message, t, isEnabled("Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public AbortedException(Throwable t)
    {
        // With only a cause given, the message is the empty string, unless the disabled message
        // replaces it.
        this("", t, isEnabled("Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/AbortedException;-><init>(Ljava/lang/Throwable;)V");
    }

    // With the SDK disabled only the disabled message is kept, without the cause
    private AbortedException(String message, Throwable t, boolean enabled)
    {
        super(enabled ? message : "SafeDK: SDK com.amazonaws has been disabled", enabled ? t : null);
    }
    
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
    
    @Override
    public boolean isRetryable()
    {
    	    Logger.d("AWSMobile|SafeDK: Execution> Lcom/amazonaws/AbortedException;->isRetryable()Z");
    	    
    	    // When the SDK is disabled this returns false without starting any measurement; when
    	    // it is enabled, only the inner call is timed between start and stop.
    	    if(!DexBridge.isSDKEnabled("com.amazonaws"))
    	    {
    	    	return false;
    	    }else{
    	    	StartTimeStats.getInstance().startMeasure("com.amazonaws",
    			          "Lcom/amazonaws/AbortedException;->isRetryable()Z");
    	        boolean b = safedk_AbortedException_isRetryable_2dbf7f2245ffd9002dc04d6ec76ae1d1();
    	        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/AbortedException;->isRetryable()Z");
    	        return b;
    	    }
    }
    
    /**
     * Returns false, so isRetryable yields false whether or not the SDK is enabled.
     */
    public boolean safedk_AbortedException_isRetryable_2dbf7f2245ffd9002dc04d6ec76ae1d1()
    {
    	return false;
    }
}
