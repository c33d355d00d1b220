/* Stand-in for the Facebook Audience Network SDK: the video player state as the first commit's
 * ToggleOverlayLayout names it (com.facebook.ads.internal.view.d.c.VideoState); the obfuscated enum d is the
 * same states under other names. */
package com.facebook.ads.internal.view.d.c;

public enum VideoState {
    IDLE,
    PREPARED,
    STARTED,
    PAUSED,
    PLAYBACK_COMPLETED
}
