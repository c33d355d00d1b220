/* Stand-in for the Amazon Appstore IAP SDK: the checked exception of the Appstore-client framework that
 * internal/b/e/c and b/e/d declare in their throws clauses. */
package com.amazon.android.framework.exception;

public class KiwiException extends Exception {
    private static final long serialVersionUID = 1L;
}
