/* Stand-in for the Amazon Appstore IAP SDK: the answer to purchase(sku), written from its callers
 * (getRequestId, getRequestStatus, getUserData, getReceipt; RequestStatus.safeValueOf from the internal handlers;
 * built by internal.model.PurchaseResponseBuilder). */
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    /**
     * The SDK's status also has NOT_SUPPORTED, which this stub leaves out.
     */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        INVALID_SKU,
        ALREADY_PURCHASED;

        /** The status named by the text; a missing or unknown name counts as FAILED. */
        public static RequestStatus safeValueOf(String name) {
            if (name == null) {
                return FAILED;
            }
            for (RequestStatus status : values()) {
                if (status.name().equalsIgnoreCase(name.trim())) {
                    return status;
                }
            }
            return FAILED;
        }
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;
    private final Receipt receipt;

    public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, UserData userData, Receipt receipt) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
        this.receipt = receipt;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    @Override
    public String toString() {
        return "PurchaseResponse{requestId=" + requestId + ", status=" + requestStatus + ", userData=" + userData
                + ", receipt=" + receipt + "}";
    }
}
