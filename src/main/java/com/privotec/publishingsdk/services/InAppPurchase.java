package com.privotec.publishingsdk.services;

/**
 * This class is exposing the InAppPurchase service.
 */
public class InAppPurchase {

    /**
     * Does nothing here; InAppPurchaseInternal overrides it to log events.
     */
    public void purchaseCampaignCompleteTransaction(final boolean isLimitedOffer) {

    }
}
