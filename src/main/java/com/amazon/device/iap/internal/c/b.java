package com.amazon.device.iap.internal.c;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Tracks request ids in one shared instance reached through a().
 */
public class b {

    /**
     * Stays null if the SDK was disabled at class load, so a() returns null then.
     */
    private static b b = null;

    /**
     * The tracked ids.
     */
    private final Set<String> a = new ConcurrentSkipListSet<String>();

    // SafeDK measures the class initialization; it is skipped when the SDK is disabled
    static {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/c/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/c/b;-><clinit>()V");
            initInstance();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/c/b;-><clinit>()V");
        }
    }

    static void initInstance() {
        b = new b();
    }

    /**
     * Removes the specified id from {@link #a}.
     *
     * @param requestId The id to remove.
     * @return <code>true</code> if requestId was successfully removed from {@link #a},
     * <code>false</code> otherwise.
     */
    public boolean a(String requestId) {
        // Ids the check rejects are never looked up. The ConcurrentSkipListSet throws on null, and
        // it lets add and remove run from several threads without a lock.
        return (com.amazon.device.iap.internal.util.d.a(requestId)) ? false : this.a.remove(requestId);
    }

    /**
     * Adds the specified id to {@link #a}.
     *
     * @param requestId The id to add.
     */
    public void b(String requestId) {
        if (!com.amazon.device.iap.internal.util.d.a(requestId)) {
            // Adding an id that is already present changes nothing, so a single removal clears it.
            this.a.add(requestId);
        }
    }

    /**
     * Retrieves the shared instance of this class.
     *
     * @return The shared instance, <code>null</code> if the SDK was disabled when the class was loaded.
     */
    public static b a() {
        return b;
    }
}
