/* Stand-in for the Amazon Appstore IAP SDK: builder of PurchaseResponse, written from its callers
 * (internal/b/a/a, b/a/b and the stand-in internal/b/a/c: setRequestId, setRequestStatus, setUserData, setReceipt,
 * build). */
package com.amazon.device.iap.internal.model;

import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

public class PurchaseResponseBuilder {
    private RequestId requestId;
    private PurchaseResponse.RequestStatus requestStatus;
    private UserData userData;
    private Receipt receipt;

    public PurchaseResponseBuilder setRequestId(RequestId requestId) {
        this.requestId = requestId;
        return this;
    }

    public PurchaseResponseBuilder setRequestStatus(PurchaseResponse.RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
        return this;
    }

    public PurchaseResponseBuilder setUserData(UserData userData) {
        this.userData = userData;
        return this;
    }

    public PurchaseResponseBuilder setReceipt(Receipt receipt) {
        this.receipt = receipt;
        return this;
    }

    public PurchaseResponse build() {
        return new PurchaseResponse(requestId, requestStatus, userData, receipt);
    }
}
