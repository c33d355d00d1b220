/* Stand-in for the Amazon Appstore IAP SDK: the interface-to-implementation resolver that the first-commit
 * ClassMapper implements, written from that caller. */
package com.amazon.device.iap.internal;

public interface ClassResolver {
    <T> Class<T> resolve(Class<T> type);
}
