/* Stand-in for the Facebook Audience Network SDK: the video player view interface
 * (com.facebook.ads.internal.view.d.c.c), written from its implementer, the first commit's ExoPlayer view
 * internal/view/d/c/a, which overrides each of these 21 methods, and from the view.m stand-in. */
package com.facebook.ads.internal.view.d.c;

import android.net.Uri;
import android.view.View;

public interface c {
    void a();

    void a(boolean mute);

    void b();

    int getCurrentPosition();

    int getDuration();

    long getInitialBufferTime();

    d getState();

    d getTargetState();

    int getVideoHeight();

    int getVideoWidth();

    View getView();

    float getVolume();

    void pause();

    void seekTo(int positionMs);

    void start();

    void setup(Uri videoUri);

    void setControlsAnchorView(View view);

    void setFullScreen(boolean fullScreen);

    void setRequestedVolume(float volume);

    void setVideoMPD(String url);

    void setVideoStateChangeListener(e listener);
}
