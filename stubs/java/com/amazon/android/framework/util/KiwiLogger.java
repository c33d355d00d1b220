/* Stand-in for the Amazon Appstore IAP SDK: the Appstore-client framework logger behind the first-commit
 * PurchaseLogger (KiwiLogger(String), trace, error, TRACE_ON, ERROR_ON). It writes to android.util.Log under its
 * name, or to stderr off Android. */
package com.amazon.android.framework.util;

public class KiwiLogger {
    public static boolean TRACE_ON = true;
    public static boolean ERROR_ON = true;

    private final String name;

    public KiwiLogger(String name) {
        this.name = name;
    }

    public void trace(String message) {
        if (TRACE_ON) {
            print(false, message);
        }
    }

    public void error(String message) {
        if (ERROR_ON) {
            print(true, message);
        }
    }

    private void print(boolean error, String message) {
        try {
            if (error) {
                android.util.Log.e(name, String.valueOf(message));
            } else {
                android.util.Log.d(name, String.valueOf(message));
            }
        } catch (Throwable noAndroidLog) {
            System.err.println(name + " " + message);
        }
    }
}
