/* Stand-in for the Facebook Audience Network SDK: a video event as the first commit's ToggleOverlayLayout
 * names it (com.facebook.ads.internal.view.d.a.PlaybackResetEvent), the type its listener receives. */
package com.facebook.ads.internal.view.d.a;

public class PlaybackResetEvent {
}
