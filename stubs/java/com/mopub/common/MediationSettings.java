/* Stand-in for the MoPub SDK (com.mopub.common.MediationSettings), written from its caller (the app's MoPubBridge):
 * per-network settings of a rewarded-video request (the app passes none). */
package com.mopub.common;

public interface MediationSettings {
}
