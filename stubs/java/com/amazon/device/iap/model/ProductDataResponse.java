/* Stand-in for the Amazon Appstore IAP SDK: the answer to getProductData(skus), written from its callers
 * (getRequestStatus, getProductData, getUnavailableSkus). */
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final Map<String, Product> productData;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestId requestId, RequestStatus requestStatus, Map<String, Product> productData,
            Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.productData = productData == null ? Collections.<String, Product>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<String, Product>(productData));
        this.unavailableSkus = unavailableSkus == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<String>(unavailableSkus));
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }

    @Override
    public String toString() {
        return "ProductDataResponse{requestId=" + requestId + ", status=" + requestStatus + ", products="
                + productData.values() + ", unavailableSkus=" + unavailableSkus + "}";
    }
}
