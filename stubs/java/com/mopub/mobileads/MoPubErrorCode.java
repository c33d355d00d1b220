/* Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode), written from its callers (the app's MoPub bridge
 * and providers, which only print it). */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_TIMEOUT, NETWORK_INVALID_STATE, SERVER_ERROR, INTERNAL_ERROR, VIDEO_PLAYBACK_ERROR, UNSPECIFIED
}
