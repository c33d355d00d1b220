/* Stand-in for the Amazon Appstore IAP SDK: the internal logger interface that the first-commit PurchaseLogger
 * implements and ClassMapper maps, written from those two callers. */
package com.amazon.device.iap.internal;

public interface Log2 {
    boolean isTraceEnabled();

    boolean isErrorEnabled();

    void trace(String tag, String message);

    void error(String tag, String message);
}
