/* Stand-in for the Facebook Audience Network SDK: the ad video player as the first commit's BaseVideoLayout
 * and ToggleOverlayLayout name it (com.facebook.ads.internal.view.AdVideoPlayer; BaseVideoLayout's SafeDK
 * descriptor calls it view.m): its event bus, where they register their play, pause and reset listeners, its
 * state, start() and pause(). The bus type is unnamed by the callers; it keeps the listeners registered. */
package com.facebook.ads.internal.view;

import com.facebook.ads.internal.view.d.a.PauseEventListener;
import com.facebook.ads.internal.view.d.a.PlayEventListener;
import com.facebook.ads.internal.view.d.a.PlaybackResetListener;
import com.facebook.ads.internal.view.d.c.VideoState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface AdVideoPlayer {
    EventBus getEventBus();

    VideoState getState();

    void start();

    void pause();

    class EventBus {
        final List<Object> listeners = new CopyOnWriteArrayList<Object>();

        public void register(PlayEventListener listener) {
            listeners.add(listener);
        }

        public void register(PauseEventListener listener) {
            listeners.add(listener);
        }

        public void register(PlaybackResetListener listener) {
            listeners.add(listener);
        }
    }
}
