/* Stand-in for the Facebook Audience Network SDK: a video event listener as the first commit's
 * ToggleOverlayLayout names it (com.facebook.ads.internal.view.d.a.PlayEventListener), written from its anonymous
 * implementation there (onEvent). */
package com.facebook.ads.internal.view.d.a;

public interface PlayEventListener {
    void onEvent(PlayEvent event);
}
