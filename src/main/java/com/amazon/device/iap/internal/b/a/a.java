/*
 * Turns a successful version "2.0" command result into a purchase response. The request id comes
 * from the command data, while the user id, marketplace and receipt JSON string come from the
 * result data. The receipt's "orderStatus" is mapped to a RequestStatus, and only a SUCCESSFUL
 * status gets a Receipt built from the JSON. User data, status and receipt are then wrapped in a
 * PurchaseResponse and passed to the parent's d().a. Both failure paths pass FAILED to the
 * inherited four-argument a and return false.
 */
package com.amazon.device.iap.internal.b.a;

import com.amazon.device.iap.internal.b.e_2;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.internal.util.e;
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
 * Handles the purchase response for version 2.0.
 * 
 */
public final class a extends c
{
    private static String TAG;

    static {
        Logger.d("AmazonInAppPurchase|SafeDK: Execution> Lcom/amazon/device/iap/internal/b/a/a;-><clinit>()V");
        // Static setup, timed by StartTimeStats, runs only when DexBridge reports the SDK enabled.
        if (DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/internal/b/a/a;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/amazon/device/iap/internal/b/a/a;-><clinit>()V");
        }
    }

    // Only runs when the SDK is enabled; otherwise TAG stays null.
    static void initStaticFields()
    {
        TAG = a.class.getSimpleName();
    }

    /**
     * Initializes class.
     * 
     * @param parent The request this handler belongs to.
     */
    public a(e_2 parent)
    {
        super(parent, "2.0");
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

        // Fail when no receipt was returned
        if (com.amazon.device.iap.internal.util.d.a(receiptJsonStr)) {
            a(userId, marketplace, requestId, RequestStatus.FAILED);
            return false;
        }

        // A malformed receipt string, or one without "orderStatus", throws JSONException out of
        // this method instead of taking the FAILED path.
        JSONObject receiptJson = new JSONObject(receiptJsonStr);

        // Stays null for every status but SUCCESSFUL, so any other status reaches the response
        // with no receipt.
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
