/*
 * Logs an in-app purchase campaign completion as analytics events, using parameters stored
 * beforehand. Callers first hand a JSON object to preLoadPurchaseParams.
 * purchaseCampaignCompleteTransaction then runs only for limited offers when analytics is present:
 * it logs the full object as one event and a five-field copy as a second. It clears the stored
 * object on every call.
 */
package com.privotec.publishingsdk.services;

import android.util.Log;

import com.privotec.publishingsdk.core.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseInternal extends InAppPurchase {
    private static final String TAG = InAppPurchaseInternal.class.getSimpleName();

    /**
     * Set by preLoadPurchaseParams and reset to null at the end of each
     * purchaseCampaignCompleteTransaction call, so one preload serves one transaction.
     */
    protected JSONObject preloadedPurchaseEventParams;

    /**
     * Preloads the event with parameters before making the purchase. The data will be used in the successful purchase event.
     * @param data =  An info object to add to the event. Must contain gameTime and currencyBalance.
     */
    public void preLoadPurchaseParams(JSONObject data) {
        preloadedPurchaseEventParams = data;
    }


    @Override
    public void purchaseCampaignCompleteTransaction(final boolean isLimitedOffer) {
        if(ServiceManager.instance().getAnalytics() != null) {
            if (isLimitedOffer && preloadedPurchaseEventParams != null) {
                // The full preloaded object is logged first under code 2, so it is already sent
                // even if building the second event fails.
                ServiceManager.instance().getAnalytics().logEvent(2L, "purchaseCampaignCompleteTransaction", preloadedPurchaseEventParams,false);
                try {
                    JSONObject paramsFitToFlurryEvent = new JSONObject();
                    paramsFitToFlurryEvent.put("Ad Unit Name",preloadedPurchaseEventParams.optString("Ad Unit Name", "NA"));
                    paramsFitToFlurryEvent.put("Promotion page impression ID",preloadedPurchaseEventParams.optString("Promotion page impression ID", "NA"));
                    paramsFitToFlurryEvent.put("sceneName",preloadedPurchaseEventParams.optString("sceneName", "NA"));
                    // gameTime and currencyBalance are required: getString throws when either is
                    // missing, the catch logs it, and the code 1 event is not sent. The other
                    // three fields fall back to "NA".
                    paramsFitToFlurryEvent.put("gameTime",preloadedPurchaseEventParams.getString("gameTime"));
                    paramsFitToFlurryEvent.put("currencyBalance",preloadedPurchaseEventParams.getString("currencyBalance"));
                    ServiceManager.instance().getAnalytics().logEvent(1L, "purchaseCampaignCompleteTransaction", paramsFitToFlurryEvent,false);

                } catch (JSONException e) {
                    Log.e(TAG, "failed to create flurry event. Exception - " + e.getMessage());
                }
            }
        }
        // Cleared even when no event was sent (not a limited offer, no params, or no analytics
        // service), so a later call needs a new preload.
        preloadedPurchaseEventParams = null;

    }
}
