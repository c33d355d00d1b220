/* Stand-in for the Amazon Appstore IAP SDK: the public entry of the store, written from its caller
 * AmazonInAppPurchaseService (registerListener, getUserData, getProductData, purchase, getPurchaseUpdates,
 * notifyFulfillment, IS_SANDBOX_MODE). No store is reached. Every call answers through the registered listener,
 * on the main thread via a Handler:
 * - getUserData: one fixed user, run through the SDK's own user-data handler (internal/b/e/c);
 * - getProductData: a product per asked sku, from a small catalogue a test can fill (addProductForTests);
 *   an sku not in it is unavailable, as the store answers for a sku it does not sell;
 * - purchase: the store ANSWERS UNPAID. A purchase FAILS and no receipt exists, unless a test itself called
 *   setPaidForTests(sku...) for that sku; then it succeeds with a receipt (ALREADY_PURCHASED for an ENTITLED sku
 *   already bought). A blank sku or one not in the catalogue is INVALID_SKU. The result runs through the SDK's
 *   own purchase handler (internal/b/a/a);
 * - test calls may also cancel a purchase (cancelForTests): its receipt then carries a cancel date; and make
 *   getProductData answer another status (setProductDataStatusForTests), with no products for one that is not
 *   SUCCESSFUL;
 * - getPurchaseUpdates: the receipts of purchases that succeeded (all of them on reset, else the ones not yet
 *   given), so with nothing paid there are none.
 * Nothing but a test's own call turns paying on: no setting, property, manifest entry or start does. */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.internal.support.ListenerResponseHolder;
import com.amazon.device.iap.internal.util.d;
import com.amazon.device.iap.internal.util.e;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.venezia.command.SuccessResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {
    private static final String TAG = "PurchasingService";

    /** The stand-in is no live store. */
    public static final boolean IS_SANDBOX_MODE = true;

    public static final String USER_ID = "standin-user";
    public static final String MARKETPLACE = "US";

    private static PurchasingListener listener;
    private static Handler handler;

    private static final Map<String, Product> catalogue = new HashMap<String, Product>();
    private static final Set<String> paidSkus = new HashSet<String>();
    /** Receipt JSON of every purchase that succeeded, by receipt id, in purchase order. */
    private static final Map<String, String> receipts = new LinkedHashMap<String, String>();
    private static final Set<String> givenReceiptIds = new HashSet<String>();
    private static final Map<String, FulfillmentResult> fulfilments = new HashMap<String, FulfillmentResult>();
    private static ProductDataResponse.RequestStatus productDataStatus = ProductDataResponse.RequestStatus.SUCCESSFUL;

    private PurchasingService() {
    }

    public static synchronized void registerListener(Context context, PurchasingListener listener) {
        PurchasingService.listener = listener;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static synchronized RequestId getUserData() {
        RequestId requestId = new RequestId();
        Map<String, String> data = new HashMap<String, String>();
        // A fixed user and marketplace, unlike the Amazon SDK, which answers with the Appstore's
        // signed-in user.
        data.put("userId", USER_ID);
        data.put("marketplace", MARKETPLACE);
        new com.amazon.device.iap.internal.b.e.c(new com.amazon.device.iap.internal.support.e_2(requestId, responses()))
                .handle(new SuccessResult(data));
        return requestId;
    }

    public static synchronized RequestId getProductData(Set<String> skus) {
        RequestId requestId = new RequestId();
        Map<String, Product> products = new LinkedHashMap<String, Product>();
        Set<String> unavailable = new HashSet<String>();
        // Products come only from the test catalogue, unlike the Amazon SDK, which asks the
        // Appstore for them.
        if (skus != null && productDataStatus == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            for (String sku : skus) {
                if (d.a(sku) || !catalogue.containsKey(sku)) {
                    unavailable.add(sku);
                } else {
                    products.put(sku, product(sku));
                }
            }
        }
        responses().a(new ProductDataResponse(requestId, productDataStatus, products,
                unavailable));
        return requestId;
    }

    public static synchronized RequestId purchase(String sku) {
        RequestId requestId = new RequestId();
        JSONObject receipt = new JSONObject();
        try {
            // No purchase screen appears: the result depends only on the test catalogue and paid
            // skus, unlike the Amazon SDK, where the Appstore shows the user its purchase flow.
            if (d.a(sku) || !catalogue.containsKey(sku)) {
                receipt.put("orderStatus", "INVALID_SKU");
            } else if (!paidSkus.contains(sku)) {
                // Unpaid: the store answers FAILED and writes no receipt.
                receipt.put("orderStatus", "FAILED");
            } else if (product(sku).getProductType() == ProductType.ENTITLED && ownsEntitlement(sku)) {
                receipt.put("orderStatus", "ALREADY_PURCHASED");
            } else {
                receipt.put("orderStatus", "SUCCESSFUL");
                receipt.put("receiptId", UUID.randomUUID().toString());
                receipt.put("sku", sku);
                receipt.put("productType", product(sku).getProductType().name());
                receipt.put("purchaseDate", System.currentTimeMillis());
                receipts.put(receipt.getString("receiptId"), receipt.toString());
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("userId", USER_ID);
        data.put("marketplace", MARKETPLACE);
        data.put("receipt", receipt.toString());
        new com.amazon.device.iap.internal.b.a.a(new com.amazon.device.iap.internal.b.e_2(requestId, responses()))
                .handle(new SuccessResult(data));
        return requestId;
    }

    public static synchronized RequestId getPurchaseUpdates(boolean reset) {
        RequestId requestId = new RequestId();
        List<Receipt> list = new ArrayList<Receipt>();
        for (Map.Entry<String, String> entry : receipts.entrySet()) {
            if (reset || !givenReceiptIds.contains(entry.getKey())) {
                list.add(receipt(entry.getValue(), requestId));
                givenReceiptIds.add(entry.getKey());
            }
        }
        responses().a(new PurchaseUpdatesResponse(requestId, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                new UserData(USER_ID, MARKETPLACE), list, false));
        return requestId;
    }

    public static synchronized void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        e.a(TAG, "notifyFulfillment " + receiptId + " " + fulfillmentResult);
        // Recorded only for a receipt this stub issued, and other ids are dropped silently; the
        // Amazon SDK reports fulfillment to the Appstore instead.
        if (receiptId != null && receipts.containsKey(receiptId)) {
            fulfilments.put(receiptId, fulfillmentResult);
        }
    }

    // ---- for tests only: nothing in the app calls these ----

    /** Makes the store answer paid for these skus: their purchases succeed and get receipts. */
    public static synchronized void setPaidForTests(String... skus) {
        for (String sku : skus) {
            paidSkus.add(sku);
        }
    }

    /** Puts an entry in the catalogue getProductData and purchase answer from. */
    public static synchronized void addProductForTests(String sku, ProductType productType, String title,
            String price) {
        catalogue.put(sku, new Product(sku, productType, title, title, price));
    }

    /** Cancels the purchases of this sku: their receipts get a cancel date, as after a refund by the store. */
    public static synchronized void cancelForTests(String sku) {
        for (Map.Entry<String, String> entry : receipts.entrySet()) {
            try {
                JSONObject receipt = new JSONObject(entry.getValue());
                if (sku.equals(receipt.getString("sku")) && !receipt.has("cancelDate")) {
                    receipt.put("cancelDate", System.currentTimeMillis());
                    entry.setValue(receipt.toString());
                }
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** Makes getProductData answer with this status. */
    public static synchronized void setProductDataStatusForTests(ProductDataResponse.RequestStatus status) {
        productDataStatus = status;
    }

    /** The ids of the receipts of this sku's successful purchases, in purchase order. */
    public static synchronized List<String> getReceiptIdsForTests(String sku) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, String> entry : receipts.entrySet()) {
            if (sku.equals(receipt(entry.getValue(), null).getSku())) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    /** What notifyFulfillment was told for a receipt of this store, or null. */
    public static synchronized FulfillmentResult getFulfillmentForTests(String receiptId) {
        return fulfilments.get(receiptId);
    }

    /** Forgets the listener, catalogue, paid skus, receipts, fulfilments and product-data status. */
    public static synchronized void resetForTests() {
        listener = null;
        handler = null;
        catalogue.clear();
        paidSkus.clear();
        receipts.clear();
        givenReceiptIds.clear();
        fulfilments.clear();
        productDataStatus = ProductDataResponse.RequestStatus.SUCCESSFUL;
    }

    // ---- internals ----

    private static ListenerResponseHolder responses() {
        return new ListenerResponseHolder(listener, handler);
    }

    private static Product product(String sku) {
        return catalogue.get(sku);
    }

    private static boolean ownsEntitlement(String sku) {
        for (String json : receipts.values()) {
            Receipt receipt = receipt(json, null);
            if (sku.equals(receipt.getSku()) && receipt.getProductType() == ProductType.ENTITLED
                    && !receipt.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    private static Receipt receipt(String json, RequestId requestId) {
        try {
            return com.amazon.device.iap.internal.util.a.a(new JSONObject(json), USER_ID,
                    requestId == null ? null : requestId.toString());
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
