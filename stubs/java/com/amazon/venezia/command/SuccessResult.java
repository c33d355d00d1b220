/* Stand-in for the Amazon Appstore IAP SDK: a successful result from the Appstore client, as the SDK's internal
 * handlers read it (internal/b/a/*, b/e/* call getData(), a map of text keys to text values). The stand-in
 * PurchasingService builds these itself; no Appstore client is involved. */
package com.amazon.venezia.command;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SuccessResult {
    private final Map<String, String> data;

    public SuccessResult(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    @SuppressWarnings("rawtypes")
    public Map getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SuccessResult" + data;
    }
}
