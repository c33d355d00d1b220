/*
 * Connects the app's purchase base class to the Amazon in-app purchasing SDK. start registers a
 * listener and asks for user data, and each listener callback hands its response to an AsyncTask
 * whose doInBackground runs on a background thread. The user-data task records the current user,
 * requests product data for every SKU in the two price maps and then asks for purchase updates.
 * The product task fills those maps; the update and purchase tasks mark items bought or refunded
 * and report fulfillment back. The current user decides which SharedPreferences file holds the
 * per-user reset flag, and SDK calls go through static wrappers that log, check and time them.
 */
package com.privotec.mobile.acs.services.billing.amazon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;
import com.privotec.mobile.acs.services.AnalyticsService;
import com.privotec.mobile.acs.services.billing.InAppPurchaseServiceBase;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Amazon store billing built on inherited state such as mMainActivity, mSku, the two price maps
 * and the purchase callbacks. This class adds the SDK listener and the current Amazon user, whose
 * identity gates which purchase-update responses are accepted and which preferences file is read.
 */
public class AmazonInAppPurchaseService extends InAppPurchaseServiceBase {

    private final String TAG = AmazonInAppPurchaseService.class.getSimpleName();
    /**
     * Static, so one listener is shared by every instance. registerObservers creates it only when
     * it is null, start always replaces it, and activityResumes takes a non-null value as the sign
     * that the SDK was set up.
     */
    private static AmazonPurchaseListener mPurchaseListener = null;

	/**
	 * Handles a product-data response in doInBackground. On SUCCESSFUL it logs the unavailable
	 * SKUs, files each returned product's price under its SKU and sets the billing-supported flag.
	 * FAILED only logs, and any other status does nothing at all.
	 */
	private class ProductDataAsyncTask extends AsyncTask<ProductDataResponse, Void, Void> {
		private final String TAG = ProductDataAsyncTask.class.getSimpleName();
		
		
      	@Override
		protected Void doInBackground(ProductDataResponse... params) {
			ProductDataResponse productDataResponse = params[0];
			// The status goes to an ordinal and back through values(). When the SDK is disabled,
			// the ordinal wrapper returns 0 without reading its argument, so the first declared
			// status constant is the one switched on.
			switch (ProductDataResponse.RequestStatus.values()[safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(safedk_ProductDataResponse_getRequestStatus_e753db36829c29f19f07128f8880625e(productDataResponse))]) {
			case FAILED:
				Log.v(TAG, "doInBackground() got fail response!");
				break;
			case SUCCESSFUL:
				// Unavailable SKUs are only written to the log; they get no entry in either price
				// map, so any price they held from earlier stays as it was.
				for (final String s : safedk_ProductDataResponse_getUnavailableSkus_7ac8f3681316eff0cfa1802772b8e3e6(productDataResponse)) {
					Log.v(TAG, "Unavailable SKU:" + s);
				}
				final Map<String, Product> products = safedk_ProductDataResponse_getProductData_7e80a6860bcd99981adac804e62b1535(productDataResponse);
				// Each returned product is filed by SKU. An SKU already present in a map is
				// overwritten with the newly reported price string, and products that were not
				// returned keep their old entries.
				for (final String key : products.keySet()) {
					final Product p = products.get(key);
					mMainActivity.log(String.format("Item: %s, Type: %s, SKU: %s, Price: %s, Description: %s",
							safedk_Product_getTitle_859dad0e3ecaac5ae194f400391f07ea(p),
                            safedk_Product_getProductType_2ea96fd4eeb9de26bbf3cd46bea9774f(p),
                            safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(p),
                            safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(p),
                            safedk_Product_getDescription_4b490c784ce961441094553bcb2560e0(p)));

					// Only ENTITLED products go to mStorePricesMap; CONSUMABLE, SUBSCRIPTION and
					// any other type go to mConsumablesStorePricesMap. For example, an ENTITLED
					// SKU with price 1.99 is put in mStorePricesMap, while a CONSUMABLE SKU at the
					// same price is put in the consumables map. Both sides of the test come from
					// wrappers, so the comparison is between enum references.
					if(safedk_Product_getProductType_2ea96fd4eeb9de26bbf3cd46bea9774f(p) == safedk_getSField_ProductType_ENTITLED_ccbdc7266217d72b235a72d763ed1028()){
						Log.v(TAG, "doInBackground() saving in mStorePricesMap: (" + safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(p) + "," + safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(p) + ")");
						mStorePricesMap.put(safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(p), safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(p));
					}else{
						Log.v(TAG, "doInBackground() saving in mConsumablesStorePricesMap: (" + safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(p) + "," + safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(p) + ")");
						mConsumablesStorePricesMap.put(safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(p), safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(p));
					}
				}

				// set the flag denoting that the service is up.
				mIsBillingSupported = true;
				break;
			// Any status other than FAILED or SUCCESSFUL leaves both maps and the
			// billing-supported flag untouched.
			default:
				break;
			}
			
			// The task produces no result and overrides no onPostExecute, so nothing follows on
			// the UI thread once the maps are filled.
			return null;
		}

		/**
		 * Wraps an SDK call in the pattern shared by every safedk_ method here. It logs the call
		 * through Logger.d and asks DexBridge.isSDKEnabled whether the Amazon IAP package is
		 * enabled. If it is, the real call runs between StartTimeStats startMeasure and
		 * stopMeasure. If not, a fallback is returned at once, here 0 instead of the ordinal.
		 */
		public static int safedk_ProductDataResponse$RequestStatus_ordinal_2e3e53550e8fa504312f946d514a2ef8(ProductDataResponse.RequestStatus requestStatus) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return 0;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
            int __result = requestStatus.ordinal();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;->ordinal()I");
            return __result;
        }

		@SuppressWarnings("unchecked")
		public static Map<String, Product> safedk_ProductDataResponse_getProductData_7e80a6860bcd99981adac804e62b1535(ProductDataResponse productDataResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductDataResponse;->getProductData()Ljava/util/Map;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (Map<String, Product>) DexBridge.generateEmptyObject("Ljava/util/Map;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductDataResponse;->getProductData()Ljava/util/Map;");
            Map<String, Product> __result = productDataResponse.getProductData();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse;->getProductData()Ljava/util/Map;");
            return __result;
        }

		/**
		 * When the SDK is disabled, the status comes from DexBridge.generateEmptyObject. The
		 * switch in doInBackground never reads it, because the ordinal wrapper returns 0 before
		 * touching its argument.
		 */
		public static ProductDataResponse.RequestStatus safedk_ProductDataResponse_getRequestStatus_e753db36829c29f19f07128f8880625e(ProductDataResponse productDataResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (ProductDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
            ProductDataResponse.RequestStatus __result = productDataResponse.getRequestStatus();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/ProductDataResponse$RequestStatus;");
            return __result;
        }

		@SuppressWarnings("unchecked")
		public static Set<String> safedk_ProductDataResponse_getUnavailableSkus_7ac8f3681316eff0cfa1802772b8e3e6(ProductDataResponse productDataResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductDataResponse;->getUnavailableSkus()Ljava/util/Set;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (Set<String>) DexBridge.generateEmptyObject("Ljava/util/Set;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductDataResponse;->getUnavailableSkus()Ljava/util/Set;");
            Set<String> __result = productDataResponse.getUnavailableSkus();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductDataResponse;->getUnavailableSkus()Ljava/util/Set;");
            return __result;
        }

		/**
		 * Returns the product description, which is used only in the product log line. When the
		 * SDK is disabled, the String comes from DexBridge.generateEmptyObject.
		 */
		public static String safedk_Product_getDescription_4b490c784ce961441094553bcb2560e0(Product product) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Product;->getDescription()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Product;->getDescription()Ljava/lang/String;");
            String __result = product.getDescription();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Product;->getDescription()Ljava/lang/String;");
            return __result;
        }

		/**
		 * Returns the price that becomes the value in either price map, so the string it returns
		 * is exactly what later lookups of that SKU see.
		 */
		public static String safedk_Product_getPrice_fea37f7a548ffff9bb951fc494556f05(Product product) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Product;->getPrice()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Product;->getPrice()Ljava/lang/String;");
            String __result = product.getPrice();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Product;->getPrice()Ljava/lang/String;");
            return __result;
        }

		/**
		 * Returns the product type, which decides which price map receives the product; it is
		 * compared by identity with the value from the ENTITLED wrapper below.
		 */
		public static ProductType safedk_Product_getProductType_2ea96fd4eeb9de26bbf3cd46bea9774f(Product product) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Product;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Product;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            ProductType __result = product.getProductType();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Product;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            return __result;
        }

		/**
		 * Returns the product SKU, which is the key of both price maps. The caller fetches it
		 * again for each use rather than keeping it in a local variable.
		 */
		public static String safedk_Product_getSku_6673181314f5bcee5a8bc5622c452128(Product product) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Product;->getSku()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Product;->getSku()Ljava/lang/String;");
            String __result = product.getSku();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Product;->getSku()Ljava/lang/String;");
            return __result;
        }

		/**
		 * Returns the product title, which appears only in the product log line built in
		 * doInBackground.
		 */
		public static String safedk_Product_getTitle_859dad0e3ecaac5ae194f400391f07ea(Product product) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Product;->getTitle()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Product;->getTitle()Ljava/lang/String;");
            String __result = product.getTitle();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Product;->getTitle()Ljava/lang/String;");
            return __result;
        }

		/**
		 * Reads ProductType.ENTITLED through the same enabled check and timing as the getters, so
		 * both sides of the map-choice comparison come from wrappers.
		 */
		public static ProductType safedk_getSField_ProductType_ENTITLED_ccbdc7266217d72b235a72d763ed1028() {
            Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
            ProductType __result = ProductType.ENTITLED;
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductType;->ENTITLED:Lcom/amazon/device/iap/model/ProductType;");
            return __result;
        }
		
    }


    /**
     * Replays the user's receipts. A response for a user other than the current one is dropped.
     * Canceled receipts trigger refunds, and on SUCCESSFUL every other receipt is reported as
     * fulfilled, with ENTITLED ones also passed to onItemPurchased. The Boolean result tells
     * onPostExecute whether to refresh parameters.
     */
    private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {
        private final String TAG = PurchaseUpdatesAsyncTask.class.getSimpleName();

        @Override
        protected Boolean doInBackground(PurchaseUpdatesResponse... params) {

            final PurchaseUpdatesResponse purchaseUpdatesResponse = params[0];
            Log.v(TAG, "doInBackground() purchaseUpdatesResponse:\n" + purchaseUpdatesResponse );

            // compareToCurrentUserData is false when either user is null or the id or marketplace
            // differs. Updates arriving before a user is set, or for another user, therefore
            // return false and change nothing. With the SDK disabled, the user-data wrapper
            // returns null, so the task always ends here.
            if( !compareToCurrentUserData(safedk_PurchaseUpdatesResponse_getUserData_4295631b7f892bb6177c491b64c0be61(purchaseUpdatesResponse)) ) {

                return false;
            }

            // Cancellations are handled before receipts to avoid enabling content for receipts that have been canceled.
            for (final Receipt receipt : safedk_PurchaseUpdatesResponse_getReceipts_339da140f65ef4267e95144f606a17fe(purchaseUpdatesResponse)) {
                // This pass runs before the status switch, so refunds for canceled receipts happen
                // even when the request status is FAILED.
                if (safedk_Receipt_isCanceled_cec6adad9fa4c52089a70722c98d7871(receipt)) {
                    mMainActivity.log("Canceled receipt for Sku "+ safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt) );
                    Log.v(TAG, "doInBackground() canceled receipt - calling onItemPurchaseRefund sku=" + safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt));
                    onItemPurchaseRefund(safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt));
                }
            }
            // The status is read after the cancellation pass. The same list of receipts is fetched
            // again for the success pass below.
            switch (PurchaseUpdatesResponse.RequestStatus.values()[safedk_PurchaseUpdatesResponse$RequestStatus_ordinal_946db081163e38cb10fed4236373fe1b(safedk_PurchaseUpdatesResponse_getRequestStatus_3f675ff72a16a5118e85358571cbd4b7(purchaseUpdatesResponse))]) {
                case SUCCESSFUL:

                    for (final Receipt receipt : safedk_PurchaseUpdatesResponse_getReceipts_339da140f65ef4267e95144f606a17fe(purchaseUpdatesResponse)) {
                        if (!safedk_Receipt_isCanceled_cec6adad9fa4c52089a70722c98d7871(receipt)) {
							String itemId= safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt);

                            // SUBSCRIPTION receipts are skipped here, and a type with no case,
                            // such as CONSUMABLE, also passes through untouched. Both still reach
                            // the fulfillment report and the receipt log below.
                            switch (ProductType.values()[safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(receipt))]) {
                                case SUBSCRIPTION:
                                    break;
                                case ENTITLED:
                                    mMainActivity.log("Restore ENTITLED" + itemId);
                                    Log.v(TAG, "doInBackground() success receipt - calling onItemPurchased sku=" + itemId);
                                    // Restored entitlements go through the same onItemPurchased
                                    // callback that a fresh purchase uses, keyed by the receipt's
                                    // SKU.
                                    onItemPurchased(itemId);
                                    break;
                            }

                            // Each non-canceled receipt, whatever its type, is reported to
                            // PurchasingService as FULFILLED under its receipt id and then written
                            // to the log.
                            safedk_PurchasingService_notifyFulfillment_5c99fb341623cd0f8bb1dbe3a62512b3(safedk_Receipt_getReceiptId_5dd4a1460916a555fde53adb1ded70e9(receipt), safedk_getSField_FulfillmentResult_FULFILLED_6dc7eb48939692ca43bdbeb45355717a());
                            printReceipt(receipt);
                        }
                    }
                    // Runs only on SUCCESSFUL, after every receipt of this page. It stores the
                    // string false under the reset key in the current user's file, so the next
                    // getPurchaseUpdates issued from GetUserDataAsyncTask or PurchaseAsyncTask
                    // reads false and passes reset=false.
                    setUserPreferences(AmazonPurchaseListener.RESET_PURCHASE_UPDATES, Boolean.toString(false));
                    // When more pages remain, another request is sent with reset false. Its
                    // response comes back through onPurchaseUpdatesResponse as a new task, while
                    // this task still returns true for its own page.
                    if (safedk_PurchaseUpdatesResponse_hasMore_7f93e4dc21a22392f77305d5a92131fb(purchaseUpdatesResponse)) {
                        mMainActivity.log("Initiating Another Purchase Updates with reset: false");
                        safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(false);
                    }
                    break;
                // FAILED and every other status return false, so onPostExecute skips updateParams
                // and the stored reset flag keeps its previous value.
                case FAILED:

                    Log.v(TAG, "Restore Amazon In App Failed");
                    return false;
                default:
                    return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            Log.v(TAG, "onPostExecute() updateParams");
            // UI updates here
            if (success) {
                updateParams();
            }
        }

        /**
         * Returns 0 instead of the ordinal when the SDK is disabled, which values() maps to the
         * first declared ProductType.
         */
        public static int safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(ProductType productType) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return 0;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
            int __result = productType.ordinal();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
            return __result;
        }

        /**
         * Returns 0 when the SDK is disabled, but the task never reaches this call in that case
         * because the null user check returns first.
         */
        public static int safedk_PurchaseUpdatesResponse$RequestStatus_ordinal_946db081163e38cb10fed4236373fe1b(PurchaseUpdatesResponse.RequestStatus requestStatus) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return 0;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
            int __result = requestStatus.ordinal();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;->ordinal()I");
            return __result;
        }

        @SuppressWarnings("unchecked")
        public static List<Receipt> safedk_PurchaseUpdatesResponse_getReceipts_339da140f65ef4267e95144f606a17fe(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getReceipts()Ljava/util/List;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (List<Receipt>) DexBridge.generateEmptyObject("Ljava/util/List;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getReceipts()Ljava/util/List;");
            List<Receipt> __result = purchaseUpdatesResponse.getReceipts();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getReceipts()Ljava/util/List;");
            return __result;
        }

        /**
         * Returns the status that drives the switch after the cancellation pass.
         */
        public static PurchaseUpdatesResponse.RequestStatus safedk_PurchaseUpdatesResponse_getRequestStatus_3f675ff72a16a5118e85358571cbd4b7(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (PurchaseUpdatesResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
            PurchaseUpdatesResponse.RequestStatus __result = purchaseUpdatesResponse.getRequestStatus();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseUpdatesResponse$RequestStatus;");
            return __result;
        }

        /**
         * Returns null when the SDK is disabled, which makes compareToCurrentUserData false and
         * ends the task before any receipt is read.
         */
        public static UserData safedk_PurchaseUpdatesResponse_getUserData_4295631b7f892bb6177c491b64c0be61(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return null;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
            UserData __result = purchaseUpdatesResponse.getUserData();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
            return __result;
        }

        /**
         * Returns false when the SDK is disabled, so no follow-up page is requested.
         */
        public static boolean safedk_PurchaseUpdatesResponse_hasMore_7f93e4dc21a22392f77305d5a92131fb(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->hasMore()Z");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return false;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->hasMore()Z");
            boolean __result = purchaseUpdatesResponse.hasMore();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseUpdatesResponse;->hasMore()Z");
            return __result;
        }

        /**
         * Sends the next purchase-updates request. The caller discards the returned RequestId, and
         * null comes back without a request when the SDK is disabled.
         */
        public static RequestId safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(boolean reset) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return null;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
            RequestId __result = PurchasingService.getPurchaseUpdates(reset);
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
            return __result;
        }

        /**
         * Reports one receipt's fulfillment result to PurchasingService. When the SDK is disabled
         * it returns without reporting anything.
         */
        public static void safedk_PurchasingService_notifyFulfillment_5c99fb341623cd0f8bb1dbe3a62512b3(String receiptId, FulfillmentResult fulfillmentResult) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
            PurchasingService.notifyFulfillment(receiptId, fulfillmentResult);
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
        }

        /**
         * Returns a receipt's type for the restore switch. Through the ordinal wrapper, a fallback
         * from DexBridge.generateEmptyObject becomes ordinal 0.
         */
        public static ProductType safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(Receipt receipt) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            ProductType __result = receipt.getProductType();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
            return __result;
        }

        /**
         * Returns the receipt id passed to notifyFulfillment, so the fulfillment report names the
         * exact receipt just handled.
         */
        public static String safedk_Receipt_getReceiptId_5dd4a1460916a555fde53adb1ded70e9(Receipt receipt) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
            String __result = receipt.getReceiptId();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
            return __result;
        }

        /**
         * Returns the SKU used both for refunds of canceled receipts and for onItemPurchased on
         * restored entitlements.
         */
        public static String safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(Receipt receipt) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
            String __result = receipt.getSku();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
            return __result;
        }

        /**
         * Decides which of the two passes handles a receipt. It returns false when the SDK is
         * disabled.
         */
        public static boolean safedk_Receipt_isCanceled_cec6adad9fa4c52089a70722c98d7871(Receipt receipt) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->isCanceled()Z");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return false;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->isCanceled()Z");
            boolean __result = receipt.isCanceled();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->isCanceled()Z");
            return __result;
        }

        /**
         * Supplies FulfillmentResult.FULFILLED through the enabled check and timing, so every
         * fulfillment report in this task uses that value.
         */
        public static FulfillmentResult safedk_getSField_FulfillmentResult_FULFILLED_6dc7eb48939692ca43bdbeb45355717a() {
            Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (FulfillmentResult) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/FulfillmentResult;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
            FulfillmentResult __result = FulfillmentResult.FULFILLED;
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
            return __result;
        }
    }


    /**
     * Makes sure a listener exists, creating one only when the static field is null, and registers
     * it with the application context.
     */
    @Override
	protected void registerObservers(boolean isOnline) {
		if(mPurchaseListener == null)
        	mPurchaseListener = new AmazonPurchaseListener(mMainActivity.getApplicationContext());

        // Registration happens on every call, including when the listener already existed from an
        // earlier start or registerObservers.
        safedk_PurchasingService_registerListener_97a70124e112dc033531a052b1996135(mMainActivity.getApplicationContext(), mPurchaseListener);
	}

    @Override
    public boolean isPurchasedInInventory(String sku) {

        // The SKU is first mapped to the item name that keys the purchase database, and that name
        // is then looked up.
        String itemId = getProductName(sku);

        String purchaseStr = getDBPurchaseValue(itemId);
        boolean res = false;

        if (purchaseStr != null) {
            // Ownership is a substring test on the stored value: any value containing
            // PURCHASED_ITEM_YES_STR counts as purchased, and a missing entry (null) gives false.
            res = purchaseStr.contains(PURCHASED_ITEM_YES_STR);
        }

        return res;
    }

    @Override
    public void purchaseImpl() {
        Log.v(TAG, "purchaseImpl() mSku=" + mSku);
        // Any exception from the purchase call is logged and swallowed, so the caller gets no
        // signal that the request failed to start.
        try {
            safedk_PurchasingService_purchase_f662e833f22c12afe712bce6150ce3cf(mSku);
        } catch (Exception ex) {
            Log.v(TAG, "purchaseImpl() Exception\n" + ex.getMessage());
        }
        Log.v(TAG, "purchaseImpl() <---");
    }

    @Override
    public void start(boolean buyAll)
    {
        // The base start runs first; then a fresh listener replaces any earlier one before it is
        // registered.
        super.start(buyAll);
        Log.v(TAG, "start() buyAll=" + buyAll);
        Context appContext = mMainActivity.getApplicationContext();
        // Unlike registerObservers, start always builds a new listener and overwrites the static
        // field, even when one already exists.
        mPurchaseListener = new AmazonPurchaseListener(appContext);

		// Logs whether PurchasingService reports sandbox mode; the wrapper gives false when the
		// SDK is disabled.
		Log.v(TAG, "Sandbox mode=" + safedk_getSField_Z_IS_SANDBOX_MODE_ce76c923ef5fe5762a28ee8cb5557d33());

        safedk_PurchasingService_registerListener_97a70124e112dc033531a052b1996135(appContext, mPurchaseListener);
        // Registration comes first so the response reaches mPurchaseListener. This request begins
        // the chain in which onUserDataResponse sets the user, asks for product data and then
        // purchase updates.
        safedk_PurchasingService_getUserData_094aec039c9e75959549812e8240963d();
    }

    @Override
    public void activityResumes()
    {

        // The null check means a resume before start or registerObservers sends no request. Once a
        // listener exists, every resume asks for user data again, and each answer runs a new
        // GetUserDataAsyncTask.
        if( mPurchaseListener != null ) {
            // user data is requested again whenever the activity resumes
            Log.v(TAG, "activityResumes() calling getUserData");
            safedk_PurchasingService_getUserData_094aec039c9e75959549812e8240963d();
        }
    }

    /**
     * Receives the four SDK callbacks and forwards each response to its own AsyncTask, so the
     * handling runs in doInBackground on a background thread.
     */
    private class AmazonPurchaseListener implements PurchasingListener {
		private final String TAG = AmazonPurchaseListener.class.getSimpleName();
		
		public AmazonPurchaseListener(Context applicationContext) {
		}

        @Override
        public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
            Log.v(TAG, "onPurchaseResponse() Response:\n" + purchaseResponse);
			Log.v(TAG, "PurchaseRequestStatus:" + safedk_PurchaseResponse_getRequestStatus_2264b71c9a9b5dfb3f772c1e0ec6ea07(purchaseResponse));
			Log.v(TAG, "ItemDataRequestId:" + safedk_PurchaseResponse_getRequestId_2929c6217f868e9c307ec7e77f54dcb6(purchaseResponse));
			// this is an asynchornous operation, therefore - moving this to background thread
            new PurchaseAsyncTask().execute(purchaseResponse);
        }

        /**
         * Returns the request id, used only for the log line in onPurchaseResponse; null when the
         * SDK is disabled.
         */
        public static RequestId safedk_PurchaseResponse_getRequestId_2929c6217f868e9c307ec7e77f54dcb6(PurchaseResponse purchaseResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestId()Lcom/amazon/device/iap/model/RequestId;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return null;
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestId()Lcom/amazon/device/iap/model/RequestId;");
            RequestId __result = purchaseResponse.getRequestId();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestId()Lcom/amazon/device/iap/model/RequestId;");
            return __result;
        }

        /**
         * Returns the status read for logging in onPurchaseResponse; the task reads it again
         * through its own wrapper.
         */
        public static PurchaseResponse.RequestStatus safedk_PurchaseResponse_getRequestStatus_2264b71c9a9b5dfb3f772c1e0ec6ea07(PurchaseResponse purchaseResponse) {
            Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
            }
            StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
            PurchaseResponse.RequestStatus __result = purchaseResponse.getRequestStatus();
            StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
            return __result;
        }
        
        
        /**
         * Processes the result of one purchase. It first adopts the response's user if that
         * differs from the current one and asks for purchase updates, then acts on the request
         * status. The result is true for SUCCESSFUL and ALREADY_PURCHASED and false otherwise. The
         * task overrides no onPostExecute, so the result is not read.
         */
        private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {
        	private final String TAG = PurchaseAsyncTask.class.getSimpleName();
        	
			@Override
			protected Boolean doInBackground(PurchaseResponse... params) {

				PurchaseResponse purchaseResponse = params[0];
                Log.v(TAG, "doInBackground() purchaseResponse:\n" + purchaseResponse );

                // The comparison fails when the users differ or either one is null. In that case
                // the current user is replaced and purchase updates are requested before the
                // purchase itself is handled.
                if( !compareToCurrentUserData(safedk_PurchaseResponse_getUserData_5b55a80564f5509b23d1c2cc04104a73(purchaseResponse)) ) {

                    Log.v(TAG, "doInBackground() replacing user data. Old:" + String.valueOf(currentUserData) + " new: " + safedk_PurchaseResponse_getUserData_5b55a80564f5509b23d1c2cc04104a73(purchaseResponse));
                    // setCurrentUser repeats the same comparison and assigns only on a mismatch,
                    // so here it always takes the response's user.
                    setCurrentUser(safedk_PurchaseResponse_getUserData_5b55a80564f5509b23d1c2cc04104a73(purchaseResponse));

                    // The flag is read after setCurrentUser, so it comes from the new user's file.
                    // A missing key defaults to the string true, and Boolean.valueOf gives true
                    // only for true, ignoring case. Once PurchaseUpdatesAsyncTask has stored
                    // false, the request is not reset.
                    final boolean shouldResetPurchaseUpdates = Boolean.valueOf(getSharedPreferencesForCurrentUser().getString(RESET_PURCHASE_UPDATES, "true"));

                    Log.v(TAG, "doInBackground() calling getPurchaseUpdates, resetPurchaseUpdates=" + shouldResetPurchaseUpdates);
                    safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(shouldResetPurchaseUpdates);

                }
                final Receipt receipt = safedk_PurchaseResponse_getReceipt_da471918b5197e79421691eb904bcaa8(purchaseResponse);
				// itemId stays empty when no receipt came back; the receipt wrapper also returns
				// null when the SDK is disabled.
				String itemId  = "";

				if(receipt != null)
					itemId = safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt);

                // Dispatches on the purchase status, converted through its ordinal the same way as
                // in the other tasks.
                switch (PurchaseResponse.RequestStatus.values()[safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(safedk_PurchaseResponse_getRequestStatus_2264b71c9a9b5dfb3f772c1e0ec6ea07(purchaseResponse))]) {
					case SUCCESSFUL:
						// Only ENTITLED and CONSUMABLE receipts change app state here; any other
						// type is still logged and reported as fulfilled below.
						switch (ProductType.values()[safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(receipt))]) {
							case ENTITLED:
								// An entitlement is recorded through onItemPurchased with the
								// receipt's SKU and followed by a purchase-completed analytics
								// event.
								onItemPurchased(itemId);
                                Log.v(TAG, "doInBackground() onItemPurchased");
								logAnalyticsForPurchase(itemId, AnalyticsService.ANALYTICS_VALUE_PURCHASE_COMPLETED_AFTER_PURCHASE);
								break;
							case CONSUMABLE:
								// The consumable path logs two analytics events, stores purchase
								// information for the item and logs a consumable-specific event.
								// It then passes the last underscore-separated part of the SKU to
								// ActionUtilsWrapperJni.newPurchase.
								logAnalyticsForPurchase(itemId, AnalyticsService.ANALYTICS_VALUE_PURCHASE_COMPLETED_AFTER_PURCHASE);
								logAnalyticsForPurchaseNew();
								saveConsumablePurchaseInformation(itemId);

								logAnalyticsForPurchaseConsumableItem(itemId);
								// For example, SKU pack_gold_100 splits into pack, gold and 100,
								// so newPurchase receives 100. A SKU without underscores is passed
								// whole.
								String []arr = itemId.split("_");
								(new ActionUtilsWrapperJni()).newPurchase(arr[arr.length-1]);
                                Log.v(TAG, "doInBackground() new ActionUtilsWrapperJni().newPurchase");
                                break;
							default:
								break;
						}
						
						// Every successful purchase is logged and then reported FULFILLED under
						// its receipt id, whatever its type, before the task returns true.
						printReceipt(receipt);
						
						// notify Amazon that the fulfillment was done
                        Log.v(TAG, "doInBackground() calling notifyFullfillment");
						safedk_PurchasingService_notifyFulfillment_5c99fb341623cd0f8bb1dbe3a62512b3(safedk_Receipt_getReceiptId_5dd4a1460916a555fde53adb1ded70e9(receipt), safedk_getSField_FulfillmentResult_FULFILLED_6dc7eb48939692ca43bdbeb45355717a());
						
						return true;
					// Uses the pending mSku rather than itemId, so the SKU requested by
					// purchaseImpl is the one passed to onItemPurchased.
					case ALREADY_PURCHASED:

                        onItemPurchased(mSku);
                        Log.v(TAG, "doInBackground() alreadyPurchased");
                        return true;
					// A failed purchase calls ActionUtilsWrapperJni.inAppPurchaseRefund and
					// returns false, without reporting fulfillment or touching the purchase
					// records.
					case FAILED:
						mMainActivity.log( "Failed purchase for request" );
						(new ActionUtilsWrapperJni()).inAppPurchaseRefund();
                        Log.v(TAG, "doInBackground() failed. calling ActionUtilsWrapperJni().inAppPurchaseRefund");
                        return false;
					// INVALID_SKU shows a message box naming mSku, then continues into default and
					// reaches the false return at the end.
					case INVALID_SKU:
                        mMainActivity.showMessageBox("INVALID Product ID", mSku);
					default:

				}

				return false;
			}

            /**
             * Returns the ordinal of a receipt's product type, or 0 when the SDK is disabled,
             * which selects the first declared ProductType.
             */
            public static int safedk_ProductType_ordinal_80fe7449ba479b20fa013304c671f073(ProductType productType) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return 0;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
                int __result = productType.ordinal();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductType;->ordinal()I");
                return __result;
            }

            /**
             * Returns the ordinal of the purchase status, or 0 when the SDK is disabled, which
             * selects the first declared status constant.
             */
            public static int safedk_PurchaseResponse$RequestStatus_ordinal_7fb6969d8bc84954e6ebe5735958a62c(PurchaseResponse.RequestStatus requestStatus) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return 0;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
                int __result = requestStatus.ordinal();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;->ordinal()I");
                return __result;
            }

            /**
             * Returns the purchase receipt, or null when the SDK is disabled, which leaves itemId
             * empty.
             */
            public static Receipt safedk_PurchaseResponse_getReceipt_da471918b5197e79421691eb904bcaa8(PurchaseResponse purchaseResponse) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse;->getReceipt()Lcom/amazon/device/iap/model/Receipt;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse;->getReceipt()Lcom/amazon/device/iap/model/Receipt;");
                Receipt __result = purchaseResponse.getReceipt();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse;->getReceipt()Lcom/amazon/device/iap/model/Receipt;");
                return __result;
            }

            /**
             * Returns the purchase status used by the dispatch switch; when the SDK is disabled
             * the value comes from DexBridge.generateEmptyObject.
             */
            public static PurchaseResponse.RequestStatus safedk_PurchaseResponse_getRequestStatus_2264b71c9a9b5dfb3f772c1e0ec6ea07(PurchaseResponse purchaseResponse) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (PurchaseResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
                PurchaseResponse.RequestStatus __result = purchaseResponse.getRequestStatus();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse;->getRequestStatus()Lcom/amazon/device/iap/model/PurchaseResponse$RequestStatus;");
                return __result;
            }

            /**
             * Called up to three times per task: for the comparison, for the log line and for
             * setCurrentUser. It returns null each time when the SDK is disabled.
             */
            public static UserData safedk_PurchaseResponse_getUserData_5b55a80564f5509b23d1c2cc04104a73(PurchaseResponse purchaseResponse) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/PurchaseResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/PurchaseResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                UserData __result = purchaseResponse.getUserData();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/PurchaseResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                return __result;
            }

            /**
             * Sends the purchase-updates request after a user change. The caller discards the
             * RequestId, and no request is sent when the SDK is disabled.
             */
            public static RequestId safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(boolean reset) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                RequestId __result = PurchasingService.getPurchaseUpdates(reset);
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                return __result;
            }

            /**
             * Reports the purchase receipt as fulfilled. When the SDK is disabled it does nothing,
             * and the task still returns true.
             */
            public static void safedk_PurchasingService_notifyFulfillment_5c99fb341623cd0f8bb1dbe3a62512b3(String receiptId, FulfillmentResult fulfillmentResult) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
                PurchasingService.notifyFulfillment(receiptId, fulfillmentResult);
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->notifyFulfillment(Ljava/lang/String;Lcom/amazon/device/iap/model/FulfillmentResult;)V");
            }

            /**
             * Returns the purchase receipt's type, which chooses between the entitlement path and
             * the consumable path.
             */
            public static ProductType safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(Receipt receipt) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
                ProductType __result = receipt.getProductType();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
                return __result;
            }

            /**
             * Returns the receipt id that identifies the purchase in the fulfillment report.
             */
            public static String safedk_Receipt_getReceiptId_5dd4a1460916a555fde53adb1ded70e9(Receipt receipt) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
                String __result = receipt.getReceiptId();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getReceiptId()Ljava/lang/String;");
                return __result;
            }

            /**
             * Returns the receipt SKU that becomes itemId, which is the key for onItemPurchased,
             * the analytics events and the consumable split.
             */
            public static String safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(Receipt receipt) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
                String __result = receipt.getSku();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
                return __result;
            }

            /**
             * Supplies FulfillmentResult.FULFILLED for the report that follows a successful
             * purchase.
             */
            public static FulfillmentResult safedk_getSField_FulfillmentResult_FULFILLED_6dc7eb48939692ca43bdbeb45355717a() {
                Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (FulfillmentResult) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/FulfillmentResult;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
                FulfillmentResult __result = FulfillmentResult.FULFILLED;
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/FulfillmentResult;->FULFILLED:Lcom/amazon/device/iap/model/FulfillmentResult;");
                return __result;
            }
        }

        /**
         * Hands the product response to ProductDataAsyncTask, which fills the price maps.
         */
        @Override
        public void onProductDataResponse(ProductDataResponse productDataResponse) {
        	// this is an asynchornous operation, therefore - moving this to background thread
        	Log.v(TAG, "onProductDataResponse() Response:\n" + productDataResponse);
            new ProductDataAsyncTask().execute(productDataResponse);
        }

		/**
		 * Key for the per-user reset flag, stored as the string true or false. PurchaseAsyncTask
		 * and GetUserDataAsyncTask read it, and PurchaseUpdatesAsyncTask writes false through
		 * setUserPreferences.
		 */
		private static final String RESET_PURCHASE_UPDATES = "ResetPurchaseUpdates";

        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
            Log.v(TAG, "onUserDataResponse() Response:\n" + userDataResponse);
            // Each user-data response, including those requested on activity resume, starts its
            // own GetUserDataAsyncTask.
            new GetUserDataAsyncTask().execute(userDataResponse);
        }

        /**
         * Turns a user-data response into the next two requests. doInBackground records the user
         * and asks for product data, and onPostExecute then asks for purchase updates.
         */
        private class GetUserDataAsyncTask extends AsyncTask<UserDataResponse, Void, Boolean> {
            private final String TAG = GetUserDataAsyncTask.class.getSimpleName();

            @Override
            protected Boolean doInBackground(UserDataResponse... params) {

                UserDataResponse userDataResponse = params[0];
                Log.v(TAG, "doInBackground() userDataResponse:\n" + userDataResponse);
                // Any status other than SUCCESSFUL returns false, so onPostExecute requests
                // nothing and the current user stays as it was.
                if (safedk_UserDataResponse_getRequestStatus_10e10548932c8cea6e12cab4c7d42a00(userDataResponse) == safedk_getSField_UserDataResponse$RequestStatus_SUCCESSFUL_4bf1c65c12aa7cd489faf998713545e2()) {
                    UserData userData = safedk_UserDataResponse_getUserData_7d2f4b80895d2710e0e7ca6723fefcb5(userDataResponse);
                    // setCurrentUser keeps the existing object when id and marketplace match
                    // ignoring case; otherwise it takes this user object.
                    setCurrentUser(userData);

                    // The request set is the union of the keys both price maps hold at this point;
                    // an SKU found in both maps appears once in the HashSet.
                    final Set<String> skus = new HashSet<String>();

                    for (String sku : mStorePricesMap.keySet()) {
                        skus.add(sku);
                    }

                    for (String sku : mConsumablesStorePricesMap.keySet()) {
                        skus.add(sku);
                    }

                    Log.v(TAG, "doInBackground() Calling getProductData");
                    // The response comes back through onProductDataResponse. Returning true lets
                    // onPostExecute carry the chain on to purchase updates.
                    safedk_PurchasingService_getProductData_e225890e0656f8ea79891b3842fb1c52(skus);
                    return true;
                }

                Log.v(TAG, "doInBackground() Unable to get user ID.");
                return false;
            }

            /**
             * Runs on the UI thread. On success it refreshes parameters, then requests purchase
             * updates with the current user's reset flag.
             */
            protected void onPostExecute(Boolean result) {

                Log.v(TAG, "onPostExecute() result=" + result);
                if (result) {

                    updateParams();
                    Context appContext = mMainActivity.getApplicationContext();
                    UserData userData = getCurrentUserData();
                    // The file name matches getSharedPreferencesForCurrentUser: the user's string
                    // form, or default when no user is set, opened through the application
                    // context. A missing key defaults to true, so a user with no stored flag gets
                    // reset=true.
                    final boolean shouldResetPurchaseUpdates = Boolean.valueOf(appContext.getSharedPreferences( (userData == null)? "default" : safedk_UserData_toString_fb41904fc96982cb9863a0673d03468a(userData), Context.MODE_PRIVATE).getString(RESET_PURCHASE_UPDATES, "true"));
                    Log.v(TAG, "onPostExecute() calling getPurchaseUpdaes resetPurchaseUpdates=" + shouldResetPurchaseUpdates);
                    safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(shouldResetPurchaseUpdates);
                }
            }

            /**
             * Requests product data for the given SKUs. When the SDK is disabled no request is
             * sent and null is returned.
             */
            public static RequestId safedk_PurchasingService_getProductData_e225890e0656f8ea79891b3842fb1c52(Set<String> skus) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->getProductData(Ljava/util/Set;)Lcom/amazon/device/iap/model/RequestId;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->getProductData(Ljava/util/Set;)Lcom/amazon/device/iap/model/RequestId;");
                RequestId __result = PurchasingService.getProductData(skus);
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->getProductData(Ljava/util/Set;)Lcom/amazon/device/iap/model/RequestId;");
                return __result;
            }

            /**
             * Requests purchase updates from onPostExecute; the caller discards the returned
             * RequestId.
             */
            public static RequestId safedk_PurchasingService_getPurchaseUpdates_3acf0a27e82e3eba067c4dca6a0c7369(boolean reset) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                RequestId __result = PurchasingService.getPurchaseUpdates(reset);
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->getPurchaseUpdates(Z)Lcom/amazon/device/iap/model/RequestId;");
                return __result;
            }

            /**
             * Returns the user-data status compared against SUCCESSFUL in doInBackground.
             */
            public static UserDataResponse.RequestStatus safedk_UserDataResponse_getRequestStatus_10e10548932c8cea6e12cab4c7d42a00(UserDataResponse userDataResponse) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (UserDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                UserDataResponse.RequestStatus __result = userDataResponse.getRequestStatus();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserDataResponse;->getRequestStatus()Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                return __result;
            }

            /**
             * Returns the user from the response, or null when the SDK is disabled.
             */
            public static UserData safedk_UserDataResponse_getUserData_7d2f4b80895d2710e0e7ca6723fefcb5(UserDataResponse userDataResponse) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserDataResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return null;
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserDataResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                UserData __result = userDataResponse.getUserData();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserDataResponse;->getUserData()Lcom/amazon/device/iap/model/UserData;");
                return __result;
            }

            /**
             * Returns the string form that names the per-user preferences file read in
             * onPostExecute.
             */
            public static String safedk_UserData_toString_fb41904fc96982cb9863a0673d03468a(UserData userData) {
                Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
                String __result = userData.toString();
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
                return __result;
            }

            /**
             * Supplies UserDataResponse.RequestStatus.SUCCESSFUL, compared by identity with the
             * response status.
             */
            public static UserDataResponse.RequestStatus safedk_getSField_UserDataResponse$RequestStatus_SUCCESSFUL_4bf1c65c12aa7cd489faf998713545e2() {
                Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
                    return (UserDataResponse.RequestStatus) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                }
                StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                UserDataResponse.RequestStatus __result = UserDataResponse.RequestStatus.SUCCESSFUL;
                StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;->SUCCESSFUL:Lcom/amazon/device/iap/model/UserDataResponse$RequestStatus;");
                return __result;
            }

        }

        /**
         * Each page of updates, including pages requested through hasMore, is handled by a new
         * PurchaseUpdatesAsyncTask.
         */
        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            Log.v(TAG, "onPurchaseUpdatesRecived() Response:\n" + purchaseUpdatesResponse);
            new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);

        }

    }


    /**
     * Used by the preference helpers and onPostExecute to choose the per-user file.
     */
    UserData getCurrentUserData () {
        return currentUserData;
    }

    /**
     * Replaces the current user only when compareToCurrentUserData reports a mismatch. Because
     * that check fails whenever either side is null, the first non-null user is always taken and a
     * null argument clears the current user.
     */
    void setCurrentUser(UserData userData) {

        if( compareToCurrentUserData(userData) )
            return;

        currentUserData = userData;
    }

    /**
     * Users match only when both are non-null, the new one has a non-null id and marketplace, and
     * both strings equal the current user's ignoring case. For example, ids abc and ABC in the
     * same marketplace match, while a null current user never matches.
     */
    boolean compareToCurrentUserData( UserData userData ) {

        return (userData != null && currentUserData != null &&
                ( safedk_UserData_getUserId_c8fb974554451bd9d08bb57cc4a01944(userData) != null && safedk_UserData_getMarketplace_f8210bb331b0cb4bd79e54ac90a7dd09(userData) != null) &&
                        safedk_UserData_getUserId_c8fb974554451bd9d08bb57cc4a01944(userData).equalsIgnoreCase(safedk_UserData_getUserId_c8fb974554451bd9d08bb57cc4a01944(currentUserData)) &&
                        safedk_UserData_getMarketplace_f8210bb331b0cb4bd79e54ac90a7dd09(userData).equalsIgnoreCase(safedk_UserData_getMarketplace_f8210bb331b0cb4bd79e54ac90a7dd09(currentUserData)) );
    }

    /**
     * Starts null, so the first comparison fails and the first user from a user-data or purchase
     * response is installed.
     */
    private UserData currentUserData = null;
    /**
     * Each user gets a private preferences file named after the UserData string; before any user
     * is set, the file named default is used. Switching users therefore switches which reset flag
     * is read.
     */
    private SharedPreferences getSharedPreferencesForCurrentUser() {

        UserData userData = getCurrentUserData();

        SharedPreferences settings = mMainActivity.getSharedPreferences( (userData == null)? "default" : safedk_UserData_toString_fb41904fc96982cb9863a0673d03468a(userData), Context.MODE_PRIVATE);

        return settings;
    }

    @Override
    protected void setUserPreferences(String preferenceName, String preferenceValue) {

        // The base implementation runs first; then the same name and value are written to the
        // current user's file.
        super.setUserPreferences(preferenceName, preferenceValue);

        // Writes are serialized on this instance, and commit writes synchronously, so the value is
        // stored before the method returns.
        synchronized (this) {

            SharedPreferences settings = getSharedPreferencesForCurrentUser();

            SharedPreferences.Editor editor = settings.edit();

            editor.putString(preferenceName, preferenceValue);
            editor.commit();
        }
    }

    @Override
    protected String getUserPreferences(String preferenceName) {

        // Reads from the same per-user file and returns null when the key was never written for
        // that user.
        SharedPreferences settings = getSharedPreferencesForCurrentUser();

        String preferenceValue = settings.getString(preferenceName, null);

        return preferenceValue;
    }

    @Override
    protected void saveUserPreferences() {

        super.saveUserPreferences();
    }

    /**
     * Logs a receipt through mMainActivity.log. Subscriptions add the purchase and cancel dates;
     * other types show only the type and SKU.
     */
    private void printReceipt(final Receipt receipt) {
        // The product type is fetched once for this test and again for the message, each time
        // through the wrapper.
        if (safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(receipt) == safedk_getSField_ProductType_SUBSCRIPTION_bfce14a4be92bd83ac35e646cbb009c9()) {
            mMainActivity.log(String.format("Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s to %s",
                    safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(receipt), 
                    safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt), 
                    safedk_Receipt_getPurchaseDate_1c0998770173bcdc236dbb28565d5343(receipt).toString(), 
                    safedk_Receipt_getCancelDate_b7d6626d4d351dac0bb329f89f00045b(receipt).toString()));
        } else {
            mMainActivity.log(String.format("Receipt: ItemType: %s Sku: %s ", safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(receipt),
                    safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(receipt) ));
        }
    }

	/**
	 * Starts a user-data request. When the SDK is disabled it returns null and sends nothing, so
	 * onUserDataResponse never starts the chain.
	 */
	public static RequestId safedk_PurchasingService_getUserData_094aec039c9e75959549812e8240963d() {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->getUserData()Lcom/amazon/device/iap/model/RequestId;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->getUserData()Lcom/amazon/device/iap/model/RequestId;");
        RequestId __result = PurchasingService.getUserData();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->getUserData()Lcom/amazon/device/iap/model/RequestId;");
        return __result;
    }

	/**
	 * Starts the purchase of the given SKU; the outcome comes back through onPurchaseResponse.
	 * When the SDK is disabled it returns null and no purchase is started.
	 */
	public static RequestId safedk_PurchasingService_purchase_f662e833f22c12afe712bce6150ce3cf(String s) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->purchase(Ljava/lang/String;)Lcom/amazon/device/iap/model/RequestId;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->purchase(Ljava/lang/String;)Lcom/amazon/device/iap/model/RequestId;");
        RequestId __result = PurchasingService.purchase(s);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->purchase(Ljava/lang/String;)Lcom/amazon/device/iap/model/RequestId;");
        return __result;
    }

	/**
	 * Registers the listener with PurchasingService; when the SDK is disabled it is not registered
	 * and no callbacks can arrive.
	 */
	public static void safedk_PurchasingService_registerListener_97a70124e112dc033531a052b1996135(Context context, PurchasingListener purchasingListener) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/PurchasingService;->registerListener(Landroid/content/Context;Lcom/amazon/device/iap/PurchasingListener;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->registerListener(Landroid/content/Context;Lcom/amazon/device/iap/PurchasingListener;)V");
        PurchasingService.registerListener(context, purchasingListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->registerListener(Landroid/content/Context;Lcom/amazon/device/iap/PurchasingListener;)V");
    }

	/**
	 * Returns the cancel date shown in the subscription log line.
	 */
	public static Date safedk_Receipt_getCancelDate_b7d6626d4d351dac0bb329f89f00045b(Receipt receipt) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getCancelDate()Ljava/util/Date;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (Date) DexBridge.generateEmptyObject("Ljava/util/Date;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getCancelDate()Ljava/util/Date;");
        Date __result = receipt.getCancelDate();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getCancelDate()Ljava/util/Date;");
        return __result;
    }

	/**
	 * Returns the receipt type used by printReceipt to choose between the two log formats.
	 */
	public static ProductType safedk_Receipt_getProductType_742f2ed539b7c0c2b09e6b88e4196b71(Receipt receipt) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
        ProductType __result = receipt.getProductType();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getProductType()Lcom/amazon/device/iap/model/ProductType;");
        return __result;
    }

	/**
	 * Returns the purchase date shown in the subscription log line.
	 */
	public static Date safedk_Receipt_getPurchaseDate_1c0998770173bcdc236dbb28565d5343(Receipt receipt) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getPurchaseDate()Ljava/util/Date;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (Date) DexBridge.generateEmptyObject("Ljava/util/Date;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getPurchaseDate()Ljava/util/Date;");
        Date __result = receipt.getPurchaseDate();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getPurchaseDate()Ljava/util/Date;");
        return __result;
    }

	/**
	 * Returns the receipt SKU shown in both receipt log formats.
	 */
	public static String safedk_Receipt_getSku_710d306418da84a9cbd1eeb18f9dba15(Receipt receipt) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
        String __result = receipt.getSku();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/Receipt;->getSku()Ljava/lang/String;");
        return __result;
    }

	/**
	 * Returns the marketplace, the second half of the user identity checked in
	 * compareToCurrentUserData.
	 */
	public static String safedk_UserData_getMarketplace_f8210bb331b0cb4bd79e54ac90a7dd09(UserData userData) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserData;->getMarketplace()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserData;->getMarketplace()Ljava/lang/String;");
        String __result = userData.getMarketplace();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserData;->getMarketplace()Ljava/lang/String;");
        return __result;
    }

	/**
	 * Returns the user id, the first half of the identity checked in compareToCurrentUserData.
	 */
	public static String safedk_UserData_getUserId_c8fb974554451bd9d08bb57cc4a01944(UserData userData) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserData;->getUserId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserData;->getUserId()Ljava/lang/String;");
        String __result = userData.getUserId();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserData;->getUserId()Ljava/lang/String;");
        return __result;
    }

	/**
	 * Its result names the per-user preferences file, so a different string form for the same user
	 * would point to a different file and a different reset flag.
	 */
	public static String safedk_UserData_toString_fb41904fc96982cb9863a0673d03468a(UserData userData) {
        Logger.d("AmazonInAppPurchase|SafeDK: Call> Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
        String __result = userData.toString();
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/UserData;->toString()Ljava/lang/String;");
        return __result;
    }

	/**
	 * Supplies ProductType.SUBSCRIPTION for the identity test in printReceipt.
	 */
	public static ProductType safedk_getSField_ProductType_SUBSCRIPTION_bfce14a4be92bd83ac35e646cbb009c9() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/model/ProductType;->SUBSCRIPTION:Lcom/amazon/device/iap/model/ProductType;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return (ProductType) DexBridge.generateEmptyObject("Lcom/amazon/device/iap/model/ProductType;");
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/model/ProductType;->SUBSCRIPTION:Lcom/amazon/device/iap/model/ProductType;");
        ProductType __result = ProductType.SUBSCRIPTION;
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/model/ProductType;->SUBSCRIPTION:Lcom/amazon/device/iap/model/ProductType;");
        return __result;
    }

	/**
	 * Reads PurchasingService.IS_SANDBOX_MODE, which only start logs; it returns false when the
	 * SDK is disabled.
	 */
	public static boolean safedk_getSField_Z_IS_SANDBOX_MODE_ce76c923ef5fe5762a28ee8cb5557d33() {
        Logger.d("AmazonInAppPurchase|SafeDK: SField> Lcom/amazon/device/iap/PurchasingService;->IS_SANDBOX_MODE:Z");
        if (!DexBridge.isSDKEnabled("com.amazon.device.iap")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.amazon.device.iap", "Lcom/amazon/device/iap/PurchasingService;->IS_SANDBOX_MODE:Z");
        boolean __result = PurchasingService.IS_SANDBOX_MODE;
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/iap/PurchasingService;->IS_SANDBOX_MODE:Z");
        return __result;
    }

}
