/*
 * Turns a successful version "1.0" command result into a purchase response, following the same
 * steps as the version "2.0" handler with two additions. The request id from the command data must
 * be non-null and accepted by c.b.a().a. Otherwise b().d().b() is called and true is returned with
 * no response built. When a SUCCESSFUL receipt is CONSUMABLE, its raw JSON is saved through
 * savePendingReceipt before the response is passed to the parent's d().a.
 */
package com.amazon.device.iap.internal.b.a;

import com.amazon.device.iap.internal.b.e_2;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.util.e;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.venezia.command.SuccessResult;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles the purchase response for version 1.0.
 * 
 */
public final class b extends c
{
    private static String TAG;

    static {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/a/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/a/b;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/b/a/b;-><clinit>()V");
        }
    }

    // Only runs when the SDK is enabled; otherwise TAG stays null.
    static void initStaticFields()
    {
        TAG = b.class.getSimpleName();
    }

    /**
     * Initializes class.
     * 
     * @param parent The request this handler belongs to.
     */
    public b(e_2 parent)
    {
        super(parent, "1.0");
    }

    /**
     * Stores the receipt as pending when its order status is successful.
     * 
     * @param requestId The request id of the purchase.
     * @param userId The user id who submitted the purchase request.
     * @param receiptData The receipt JSON data.
     */
    private void savePendingReceipt(String requestId, String userId, String receiptData)
    {
        // If any of the three arguments is null, nothing is stored. The JSON string is parsed and
        // the Receipt rebuilt here, and the receipt id plus the raw string are stored together
        // with both ids.
        if (requestId != null && userId != null && receiptData != null) {
            try {
                JSONObject pendingReceiptJson = new JSONObject(receiptData);
                RequestStatus requestStatus = RequestStatus.safeValueOf(pendingReceiptJson.getString("orderStatus"));

                if (requestStatus == RequestStatus.SUCCESSFUL) {
                    Receipt pendingReceipt = com.amazon.device.iap.internal.util.a.a(pendingReceiptJson, userId, requestId);
                    com.amazon.device.iap.internal.c.a.a().a(requestId, userId, pendingReceipt.getReceiptId(), receiptData);
                }
            } catch (Throwable error) {
                e.b(TAG, "Error in savePendingReceipt: " + error);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean a(SuccessResult result) throws Exception
    {
        boolean bRet;
        Map<String, String> receiptData = result.getData();
        e.a(TAG, "data: " + receiptData);

        Map<String, String> commandData = getCommandData();
        String requestId = commandData.get("requestId");
        String userId = receiptData.get("userId");
        String marketplace = receiptData.get("marketplace");
        String receiptJsonStr = receiptData.get("receipt");

        // The null check short-circuits, so c.b.a().a is never called with a null id.
        boolean isRequestIdValid = (requestId != null && com.amazon.device.iap.internal.c.b.a().a(requestId));

        // Unrecognized request id: skip building a response
        if (!isRequestIdValid) {
            // An unrecognized id counts as handled: true is returned, not false, and no FAILED
            // status is passed on.
            b().d().b();
            return true;
        }

        // Fail when no receipt was returned
        if (com.amazon.device.iap.internal.util.d.a(receiptJsonStr)) {
            a(userId, marketplace, requestId, RequestStatus.FAILED);
            return false;
        }

        // A malformed receipt or a missing "orderStatus" throws JSONException out of the method
        // rather than taking the FAILED path.
        JSONObject receiptJson = new JSONObject(receiptJsonStr);

        Receipt receipt = null;
        RequestStatus requestStatus = RequestStatus.safeValueOf(receiptJson.getString("orderStatus"));

        if (requestStatus == RequestStatus.SUCCESSFUL) {
            try {
                receipt = com.amazon.device.iap.internal.util.a.a(receiptJson, userId, requestId);
            } catch (Throwable digestSignatureException) {
                a(userId, marketplace, requestId, RequestStatus.FAILED);
                bRet = false;
                return bRet;
            }

            // receipt cannot be null here, since a failed build has already returned.
            if (ProductType.CONSUMABLE == receipt.getProductType()) {
                // Passes the raw JSON string, which savePendingReceipt parses again.
                savePendingReceipt(requestId, userId, receiptJsonStr);
            }
        }

        e_2 parent = b();
        UserData userData = new UserDataBuilder()
                .setUserId(userId)
                .setMarketplace(marketplace)
                .build();
        PurchaseResponse purchaseResponse = new PurchaseResponseBuilder()
                .setRequestId(parent.c())
                .setRequestStatus(requestStatus)
                .setUserData(userData)
                .setReceipt(receipt)
                .build();
        parent.d().a(purchaseResponse);
        bRet = true;
        return bRet;
    }
}
