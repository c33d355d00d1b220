/* Stand-in for the Amazon Appstore IAP SDK: the log helper its internal handlers use (internal/b/a/*, b/e/*):
 * a(tag, msg) traces, b(tag, msg) logs an error. Name kept as the callers use it. It logs through the Log2
 * implementation that the first-commit ClassMapper maps (PurchaseLogger over KiwiLogger), and falls back to
 * android.util.Log when that cannot be had (ClassMapper and PurchaseLogger stay empty while the SDK is disabled). */
package com.amazon.device.iap.internal.util;

import com.amazon.device.iap.internal.Log2;
import com.amazon.device.iap.internal.support.ClassMapper;

public class e {
    private static final String FALLBACK_TAG = "AmazonIAP";
    private static Log2 log;

    public static void a(String tag, String message) {
        try {
            Log2 logger = logger();
            if (logger.isTraceEnabled()) {
                logger.trace(tag, message);
            }
        } catch (Throwable noLogger) {
            fallback(false, tag, message);
        }
    }

    public static void b(String tag, String message) {
        try {
            Log2 logger = logger();
            if (logger.isErrorEnabled()) {
                logger.error(tag, message);
            }
        } catch (Throwable noLogger) {
            fallback(true, tag, message);
        }
    }

    private static synchronized Log2 logger() throws Exception {
        if (log == null) {
            log = new ClassMapper().resolve(Log2.class).getDeclaredConstructor().newInstance();
        }
        return log;
    }

    private static void fallback(boolean error, String tag, String message) {
        String text = tag + ": " + message;
        try {
            if (error) {
                android.util.Log.e(FALLBACK_TAG, text);
            } else {
                android.util.Log.d(FALLBACK_TAG, text);
            }
        } catch (Throwable noAndroidLog) {
            System.err.println(FALLBACK_TAG + " " + text);
        }
    }
}
