/*
 * Defines an exception that carries a message and an optional cause, wrapped in SafeDK
 * instrumentation. Each public constructor logs an execution line, delegates to a private
 * constructor that asks DexBridge whether the com.startapp SDK is enabled, and then stops the
 * timing measure after the superclass constructor returns. When the SDK is disabled, the message
 * is replaced by a fixed text.
 */
package com.startapp.android.publish.common.b;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class c extends Exception {
	private static final long serialVersionUID = 63080950369617319L;

	public c(String s) {
		// The static helper runs inside the delegation argument, so logging happens before any
		// superclass code.
		this(s, logExecution("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;)V");
	}

	public c(String s, Throwable e) {
		this(s, e, logExecution("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
	}

	/**
	 * The stats argument only selects this overload; its value is never read.
	 */
	private c(String s, StartTimeStats stats) {
		super(sdkEnabled("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;)V",
				"com.startapp|Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;)V")
				? s : "SafeDK: SDK com.startapp has been disabled");
	}

	private c(String s, Throwable e, StartTimeStats stats) {
		// The enabled flag is computed here and passed on, so the cause can be attached after
		// super runs.
		this(s, e, sdkEnabled("StartApp|SafeDK: Execution> Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V",
				"com.startapp|Lcom/startapp/android/publish/common/b/c;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
	}

	// A disabled SDK gets the fixed message and no cause
	private c(String s, Throwable e, boolean enabled) {
		super(enabled ? s : "SafeDK: SDK com.startapp has been disabled");
		if (enabled) {
			// initCause is only reached when the SDK is enabled, so the caller's cause is dropped
			// otherwise.
			initCause(e);
		}
	}

	// SafeDK hooks, evaluated before the superclass constructor runs
	private static StartTimeStats logExecution(String line) {
		Logger.d(line);
		return StartTimeStats.getInstance();
	}

	private static boolean sdkEnabled(String line, String measureKey) {
		Logger.d(line);
		// Besides answering the question, this call starts the measure that the public constructor
		// later stops.
		return DexBridge.startMeasureIfSDKEnabled(measureKey);
	}
}
