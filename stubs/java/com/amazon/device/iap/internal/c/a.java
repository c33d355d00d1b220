/* Stand-in for the Amazon Appstore IAP SDK: the store of pending (not yet fulfilled) consumable receipts that
 * internal/b/a/b writes through a().a(requestId, userId, receiptId, receiptJson). Name kept as the caller uses it.
 * It keeps them in memory, keyed by receipt id. */
package com.amazon.device.iap.internal.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    private static final a INSTANCE = new a();

    private final Map<String, String[]> pending = new ConcurrentHashMap<String, String[]>();

    public static a a() {
        return INSTANCE;
    }

    public void a(String requestId, String userId, String receiptId, String receiptJson) {
        if (receiptId != null) {
            pending.put(receiptId, new String[] {requestId, userId, receiptJson});
        }
    }
}
