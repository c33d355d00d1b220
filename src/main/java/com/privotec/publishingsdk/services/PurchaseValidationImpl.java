/*
 * Validates a store purchase token against a remote validation service and reports the result to
 * analytics and to the caller's delegate. Settings come from the "purchaseValidation" section of
 * the config and are reread whenever a configuration fetch completes. validateReceiptAndReport
 * answers at once on the calling thread when the service is off or the inputs are unusable.
 * Otherwise it builds a Base64 receipt, posts it from a new thread and checks the server's nonce
 * echo. It finishes through sendAnalyticsAndNotify, which maps the outcome to a status string,
 * logs purchase events and calls the delegate.
 */
package com.privotec.publishingsdk.services;

import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.privotec.publishingsdk.core.AnalyticsExt;
import com.privotec.publishingsdk.core.HttpConnector;
import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.core.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseValidationImpl implements ConfigurationFetcherDelegate, PurchaseValidation {
    public final static String TAG = PurchaseValidationImpl.class.getSimpleName();

    /**
     * Keys read from the "purchaseValidation" config section by configure().
     */
    public final static String PSDK_RESPONSE_IN_CASE_SERVER_FAILURE = "responseInCaseServerFailure";
    public final static String PSDK_PURCHASE_VALIDATION_SERVER_TIMEOUT_INTEVAL = "timeoutInterval";
    public final static String PSDK_PURCHASE_VALIDATION_ACTIVE = "active";
    public final static String PSDK_PURCHASE_VALIDATION_ACCOUNT = "account";
    public final static String PSDK_RESPONSE_IN_CASE_SERVICE_NOT_ACTIVE = "responseInCaseServiceNotActive";

    /**
     * Three outcomes: the server verified the receipt, the receipt was rejected or failed the
     * checks, or there was no HTTP 200 answer. sendAnalyticsAndNotify maps each to a status
     * string.
     */
    private enum ValidationStatus {
        RECEIPT_VALID,
        RECEIPT_INVALID,
        RECEIPT_UNKNOWN,
    }

    private PublishingSDKAppInfo mAppInfo;
    private String mStore;
    private ConfigurationFetcherHelper mConfigurationFetcher;
    /**
     * The delegate result used when the server call fails or returns a non-200 code; it defaults
     * to false.
     */
    private boolean mResponseInCaseServerFailure;
    private boolean mActive;
    private boolean mResponseInCaseServiceNotActive;
    /**
     * Held in seconds and converted to milliseconds when posting, so the default 30.0 becomes a
     * 30000 ms timeout.
     */
    private float mTimeoutInterval;
    private String mAccount;

    public PurchaseValidationImpl(PublishingSDKAppInfo appInfo, String store, Map<String ,Object> config) {
        mAppInfo = appInfo;
        mStore = store;
        // The helper is created with this object as its delegate, so later fetches call
        // onConfigurationFetched. configure() then sets the fields before any validation call.
        mConfigurationFetcher = new ConfigurationFetcherHelper(config, "purchaseValidation", this);

        configure();
    }

    private void configure() {
        // All five fields are assigned under the object lock. The defaults are: server-failure
        // response false, active true, timeout 30 seconds, not-active response true. The account
        // has no default.
        synchronized (this) {
            mResponseInCaseServerFailure = mConfigurationFetcher.getBool(PSDK_RESPONSE_IN_CASE_SERVER_FAILURE,false);
            mActive = mConfigurationFetcher.getBool(PSDK_PURCHASE_VALIDATION_ACTIVE, true);
            mTimeoutInterval = mConfigurationFetcher.getFloat(PSDK_PURCHASE_VALIDATION_SERVER_TIMEOUT_INTEVAL,30.0f); //default 30 second
            mResponseInCaseServiceNotActive = mConfigurationFetcher.getBool(PSDK_RESPONSE_IN_CASE_SERVICE_NOT_ACTIVE, true);
            mAccount = mConfigurationFetcher.getString(PSDK_PURCHASE_VALIDATION_ACCOUNT);
        }
    }

    @Override
    public void onConfigurationFetched(boolean b) {
        // Reloads every setting whenever a fetch reports back, whatever the flag says, so later
        // validations use the new values.
        configure();
    }

    @Override
    public void validateReceiptAndReport(final PurchaseValidationDelegate delegate, String purchaseToken, String price, String currency, String productId)
    {
        // When the service is switched off, the delegate gets the configured not-active response
        // at once. In every early reply, a null price, currency or product id is replaced by
        // "N/A".
        if (mActive == false)
        {
            Log.e(TAG,"validateReceiptAndReport active = " + mActive + ". will not validate.");
            delegate.validationResponse(price == null ? "N/A" : price,currency == null ? "N/A" : currency, productId == null ? "N/A" : productId, mResponseInCaseServiceNotActive);
            return;
        }
        // Only one store value, compared case-sensitively, is validated; any other store answers
        // false without a network call.
        if (!mStore.equals("google"))
        {
            Log.e(TAG,"validateReceiptAndReport store = " + mStore + ",will not validate.");
            delegate.validationResponse(price == null ? "N/A" : price,currency == null ? "N/A" : currency, productId == null ? "N/A" : productId, false);
            return;
        }

        if (productId == null || productId.isEmpty())
        {
            Log.e(TAG,"validateReceiptAndReport missing in productId - will not validate.");
            delegate.validationResponse(price == null ? "N/A" : price,currency == null ? "N/A" : currency, "N/A", false);
            return;
        }
        if (purchaseToken == null || purchaseToken.isEmpty())
        {
            Log.e(TAG,"validateReceiptAndReport missing in purchaseToken - will not validate.");
            delegate.validationResponse(price == null ? "N/A" : price,currency == null ? "N/A" : currency, productId, false);
            return;
        }

        String tmp = null;
        try {
            // Builds a receipt whose "json" field is itself a JSON string holding the app id,
            // product id and purchase token, with zeroed order fields and empty signature and
            // payload. The whole text is then Base64-encoded without line breaks.
            String jsonFormat =  "{\"json\":\"{\\\"orderId\\\": \\\"\\\",\\\"packageName\\\":\\\"" + mAppInfo.getAppId() +
                    "\\\",\\\"productId\\\":\\\"" + productId +"\\\",\\\"purchaseTime\\\":0,\\\"purchaseState\\\":0,\\\"purchaseToken\\\":\\\"" + purchaseToken + "\\\"}\",\"signature\":\"\",\"developerPayload\":\"\"}";
            tmp = new String(Base64.encode(jsonFormat.getBytes(), 0, jsonFormat.length(), Base64.NO_WRAP),"UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(TAG,"validateReceiptAndReport failed to encode purchaseToken - err: " + e.getLocalizedMessage());
        }
        // tmp stays null only if the UTF-8 conversion threw; in that case the delegate gets false.
        if (tmp == null)
        {
            Log.e(TAG,"validateReceiptAndReport failed to encode purchaseToken - will not validate.");
            delegate.validationResponse(price == null ? "N/A" : price,currency == null ? "N/A" : currency, productId, false);
            return;
        }
        // Final copies let the anonymous Runnable use these values.
        final String encodedReceipt = tmp;
        final String productIdCopy = productId;
        final String priceCopy = price;
        final String currencyCopy = currency;
        // The request runs on a new thread, so on this path the delegate is called from that
        // thread, not from the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpConnector httpConnector = new HttpConnector(null);
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("receipt",encodedReceipt);
                    dataJson.put("platform","Android");
                    dataJson.put("iapBundleId",productIdCopy);
                    dataJson.put("appBundleId", mAppInfo.getAppId());
                    // A fresh random UUID is made for each request. The reply must carry nonce_alt
                    // equal to Utils.SHA256 of "tt-" followed by this nonce, which ties the reply
                    // to this request.
                    String nonce = UUID.randomUUID().toString();
                    dataJson.put("nonce", nonce);
                    Pair<Integer, String> response = httpConnector.postData(getServerUrl(),dataJson.toString(), (int) (mTimeoutInterval * 1000));
                    // Only HTTP 200 is parsed; a null response or any other code goes to the
                    // server-failure branch below.
                    if (response != null && response.first == 200) {
                        JSONObject resJson = new JSONObject(response.second);
                        if (resJson != null) {
                            Log.v(TAG, "validateReceiptAndReport Recevied receponse form validation service: " + resJson.toString());
                            // A missing nonce_alt, verified or error field makes getString or
                            // getBoolean throw JSONException. That is caught and leads to the
                            // invalid outcome at the end.
                            String nonceAlt = resJson.getString("nonce_alt");
                            String nonceCheck = Utils.SHA256("tt-" + nonce);
                            if (nonceAlt != null && nonceCheck != null && nonceAlt.equals(nonceCheck)) {
                                if (resJson.getBoolean("verified") == true) {
                                    Log.v(TAG, "validateReceiptAndReport: verified");
                                    // This is the only path that sends true with status "yes" and
                                    // also logs the valid-purchase event.
                                    sendAnalyticsAndNotify(ValidationStatus.RECEIPT_VALID, true, priceCopy, currencyCopy, productIdCopy, delegate, true);
                                    return;
                                }
                                else
                                {
                                    String err = resJson.getString("error");
                                    if (err != null) {
                                        Log.e(TAG, "validateReceiptAndReport verification failed err: " + err);
                                    }
                                }
                            } else {
                                Log.e(TAG, "validateReceiptAndReport response did not come from authenticate server");
                            }
                        }
                    }
                    else
                    {
                        Log.e(TAG,"validateReceiptAndReport Error from validation service code: " + (response != null  ? response.first : "none"));
                        boolean resInCaseOfServerFailure = mResponseInCaseServerFailure;
                        // On server failure the status is "no response" and the delegate gets the
                        // configured fallback. No valid-purchase event is sent.
                        sendAnalyticsAndNotify(ValidationStatus.RECEIPT_UNKNOWN, resInCaseOfServerFailure, priceCopy, currencyCopy,productIdCopy, delegate,false);
                        return;
                    }


                } catch (JSONException e) {
                    Log.e(TAG, "failed to validate purchase due to internal error");
                    e.printStackTrace();
                }
                //reaching here means the receipt was not verified
                Log.e(TAG, "validateReceiptAndReport reciept invalid, validation failed");
                // Reached after a nonce mismatch, a false verified flag, or any JSON error,
                // including an unparseable body. Each of these reports status "no" and false.
                sendAnalyticsAndNotify(ValidationStatus.RECEIPT_INVALID, false, priceCopy, currencyCopy,productIdCopy, delegate,false);
            }
        }).start();
    }

    /**
     * Picks the endpoint from the configured account. A case-insensitive match against three
     * account names selects a dedicated URL; a null or unmatched account keeps the default.
     */
    private String getServerUrl() {
        String url = "https://validation-default.example/check";   //this is default
        if (mAccount != null) {
            if(mAccount.equalsIgnoreCase("PrivoTec"))
                url = "https://validation-a.example/check";
            else if(mAccount.equalsIgnoreCase("Coco Play"))
                url = "https://validation-b.example/check";
            else if(mAccount.equalsIgnoreCase("Sunstorm"))
                url = "https://validation-c.example/check";
        }

        Log.d(TAG,"getServerUrl return " + url);
        return url;
    }

    private void sendAnalyticsAndNotify(ValidationStatus validationStatus, boolean res, String price, String currency,String productId, PurchaseValidationDelegate delegate, boolean sendPurchaseCompleteEvent) {
        // Analytics reporting is skipped when no analytics service is set, but the delegate at the
        // end is still called.
        AnalyticsExt service  = (AnalyticsExt)ServiceManager.instance().getAnalytics();
        if (service != null) {
            String resString = "unknown";
            // Example: RECEIPT_UNKNOWN reports "no response". The initial "unknown" would remain
            // only for a status with no case.
            switch (validationStatus) {
                case RECEIPT_VALID:
                    resString = "yes";
                    break;
                case RECEIPT_INVALID:
                    resString = "no";
                    break;
                case RECEIPT_UNKNOWN:
                    resString = "no response";
                    break;
            }
            service.reportPurchaseStatus(price, currency, productId, resString);
            // Only the verified path passes true here, so only a confirmed receipt logs a valid
            // purchase.
            if (sendPurchaseCompleteEvent) {
                service.reportValidPurchase(price, currency, productId);
            }
        }

        // The delegate gets the flag passed in, not the status. For a server failure this is the
        // configured fallback, which can be true even though the receipt was never checked.
        delegate.validationResponse(price, currency,productId, res);
    }
}
