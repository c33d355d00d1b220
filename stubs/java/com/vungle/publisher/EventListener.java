/* Stand-in for the Vungle SDK (com.vungle.publisher.EventListener), written from its implementer (the app's
 * VungleDelegate): what the Vungle SDK reports about its ads. */
package com.vungle.publisher;

public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
