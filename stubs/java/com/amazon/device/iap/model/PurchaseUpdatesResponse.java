/* Stand-in for the Amazon Appstore IAP SDK: the answer to getPurchaseUpdates(reset), written from its callers
 * (getRequestStatus, getUserData, getReceipts, hasMore). */
package com.amazon.device.iap.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PurchaseUpdatesResponse {
    /**
     * Has only SUCCESSFUL and FAILED; the SDK's enum also has NOT_SUPPORTED, which this stub can
     * never report.
     */
    public enum RequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final UserData userData;
    private final List<Receipt> receipts;
    private final boolean hasMore;

    public PurchaseUpdatesResponse(RequestId requestId, RequestStatus requestStatus, UserData userData,
            List<Receipt> receipts, boolean hasMore) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.userData = userData;
        this.receipts = receipts == null ? Collections.<Receipt>emptyList()
                : Collections.unmodifiableList(new ArrayList<Receipt>(receipts));
        this.hasMore = hasMore;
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

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "PurchaseUpdatesResponse{requestId=" + requestId + ", status=" + requestStatus + ", userData="
                + userData + ", receipts=" + receipts + ", hasMore=" + hasMore + "}";
    }
}
