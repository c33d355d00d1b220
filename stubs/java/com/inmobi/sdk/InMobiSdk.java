/* Stand-in for the InMobi SDK entry point (com.inmobi.sdk.InMobiSdk), written from its callers (the app's
 * InMobi providers): init keeps the account id and the application context (SdkContext); setLogLevel keeps
 * the level. */
package com.inmobi.sdk;

import android.content.Context;

import com.inmobi.commons.sdk.SdkContext;

public final class InMobiSdk {
    private static String accountId;
    private static LogLevel logLevel = LogLevel.NONE;

    public enum LogLevel {
        NONE,
        DEBUG
    }

    public static synchronized void init(Context context, String account) {
        accountId = account;
        SdkContext.setContext(context);
    }

    public static synchronized void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /** Stand-in only: what init and setLogLevel kept. */
    public static synchronized String getAccountId() {
        return accountId;
    }

    public static synchronized LogLevel getLogLevel() {
        return logLevel;
    }
}
