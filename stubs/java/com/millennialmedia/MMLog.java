/* Stand-in for the Millennial Media SDK log settings (com.millennialmedia.MMLog), written from its caller (the app's
 * MillennialAdsProviders): the log level, an android.util.Log priority. */
package com.millennialmedia;

public final class MMLog {
    private static int logLevel;

    public static synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized int getLogLevel() {
        return logLevel;
    }
}
