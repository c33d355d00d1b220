/* Stand-in for the Amazon Appstore IAP SDK: base of the internal purchase-result handlers internal/b/a/a (2.0)
 * and b/a/b (1.0), written from them: c(request, version), getCommandData() (holds "requestId"), b() for the
 * request, a(userId, marketplace, requestId, status) to answer without a receipt, abstract a(SuccessResult).
 * handle(result) is how the stand-in PurchasingService gives a handler the store's result; if the handler
 * throws, the purchase is answered FAILED. */
package com.amazon.device.iap.internal.b.a;

import com.amazon.device.iap.internal.b.e_2;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.util.e;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserData;
import com.amazon.venezia.command.SuccessResult;

import java.util.HashMap;
import java.util.Map;

public abstract class c {
    private final e_2 request;
    private final Map<String, String> commandData = new HashMap<String, String>();

    public c(e_2 request, String version) {
        this.request = request;
        commandData.put("requestId", request.c().toString());
        commandData.put("version", version);
    }

    protected Map<String, String> getCommandData() {
        return commandData;
    }

    protected e_2 b() {
        return request;
    }

    /** Answers the purchase with the given status, the user and no receipt. */
    protected void a(String userId, String marketplace, String requestId, PurchaseResponse.RequestStatus status) {
        UserData userData = new UserDataBuilder().setUserId(userId).setMarketplace(marketplace).build();
        PurchaseResponse response = new PurchaseResponseBuilder()
                .setRequestId(request.c())
                .setRequestStatus(status)
                .setUserData(userData)
                .setReceipt(null)
                .build();
        request.d().a(response);
    }

    protected abstract boolean a(SuccessResult result) throws Exception;

    public final boolean handle(SuccessResult result) {
        try {
            return a(result);
        } catch (Exception ex) {
            e.b(getClass().getSimpleName(), "purchase result failed: " + ex);
            Map<?, ?> data = result.getData();
            a((String) data.get("userId"), (String) data.get("marketplace"), commandData.get("requestId"),
                    PurchaseResponse.RequestStatus.FAILED);
            return false;
        }
    }
}
