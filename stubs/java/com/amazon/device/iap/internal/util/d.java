/* Stand-in for the Amazon Appstore IAP SDK: the text check its internal handlers use (internal/b/a/*, b/e/*,
 * c/b call a(String)): true when the text is missing, empty or blank. Name kept as the callers use it. */
package com.amazon.device.iap.internal.util;

public class d {
    public static boolean a(String text) {
        return text == null || text.trim().length() == 0;
    }
}
