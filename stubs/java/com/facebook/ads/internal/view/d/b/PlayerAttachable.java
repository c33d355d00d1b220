/* Stand-in for the Facebook Audience Network SDK: a video plugin that follows a player, as the first
 * commit's BaseVideoLayout names it (com.facebook.ads.internal.view.d.b.PlayerAttachable; setVideoView,
 * which BaseVideoLayout implements). */
package com.facebook.ads.internal.view.d.b;

import com.facebook.ads.internal.view.AdVideoPlayer;

public interface PlayerAttachable {
    void setVideoView(AdVideoPlayer videoPlayer);
}
