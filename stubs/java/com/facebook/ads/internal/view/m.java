/* Stand-in for the Facebook Audience Network SDK: the ad video view (com.facebook.ads.internal.view.m),
 * written from its callers internal/view/c/a and the plugins internal/view/d/b/*: a View (they add layout
 * listeners to it) with its event bus, its state, d() start, e() pause, f() skip, and the position and
 * duration in ms. It plays through a player view of the view.d.c.c kind (the first commit's ExoPlayer view
 * internal/view/d/c/a is one), which it is built with: state, start, pause, position and duration are the
 * player's. What a skip does is the SDK's: f() only logs it. Events reach the plugins when posted on
 * getEventBus(). */
package com.facebook.ads.internal.view;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.event.q;
import com.facebook.ads.internal.event.r;
import com.facebook.ads.internal.event.s;
import com.facebook.ads.internal.view.d.c.c;
import com.facebook.ads.internal.view.d.c.d;

public class m extends RelativeLayout {
    private final r<s, q> eventBus = new r<s, q>();
    private final c player;

    public m(Context context, c player) {
        super(context);
        this.player = player;
    }

    public r<s, q> getEventBus() {
        return eventBus;
    }

    public d getState() {
        return player.getState();
    }

    public void d() {
        player.start();
    }

    public void e() {
        player.pause();
    }

    public void f() {
        Log.d("FBVideoView", "skip requested at " + getCurrentPosition() + " ms");
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }
}
