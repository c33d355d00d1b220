package com.privotec.publishingsdk.services;

/**
 * A banner ad network built by name (AdsService.createAdsProvider).
 */
public interface AdsProviders {
}
