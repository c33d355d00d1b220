package com.amazon.device.iap.internal.support;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * A container for values keyed by name. The current response is stored under the key "RESPONSE".
 */
public class ResponseHolder {

    /** Stays false when the SDK is disabled, so the null check in setResponse always applies. */
    private static boolean assertionsDisabled;

    /** Values. */
    public final Map<String, Object> values = new HashMap<String, Object>();

    static {
        // This is set first so that if the SDK is disabled, setResponse(null) always throws.
        assertionsDisabled = false;
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/h;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/h;-><clinit>()V");
            initAssertionStatus();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/b/h;-><clinit>()V");
        }
    }

    static void initAssertionStatus() {
        // When assertions are off for this class, setResponse skips its null check and a null
        // response can be stored.
        assertionsDisabled = !ResponseHolder.class.desiredAssertionStatus();
    }

    /**
     * Instantiates a new response holder.
     */
    public ResponseHolder() {
    }

    /**
     * Gets the value associated with a key in this holder.
     *
     * @param key the key
     * @return the value
     */
    public Object get(final String key) {
        return values.get(key);
    }

    /**
     * Puts a key/value pair in this holder.
     *
     * @param key the key
     * @param value the value
     */
    public void put(final String key, final Object value) {
        // HashMap accepts null keys and values. A stored null value reads back from get the same
        // as an absent key.
        values.put(key, value);
    }
    
    /**
     * Sets a reference to an object in this holder.
     *
     * @param response the new response
     */
    public void setResponse(final Object response) {
        // A null response throws AssertionError unless the SDK was enabled at load and assertions
        // are disabled for this class.
        if (!assertionsDisabled && response == null) {
            throw new AssertionError();
        }
        // The key is shared with put and get, so put("RESPONSE", x) also replaces the response.
        values.put("RESPONSE", response);
    }
    
    /**
     * Gets the response.
     *
     * @return the response
     */
    public Object getResponse() {
        return values.get("RESPONSE");
    }
    
    /**
     * Clears the response.
     */
    public void clearResponse() {
        // After this, getResponse returns null.
        values.remove("RESPONSE");
    }
}
