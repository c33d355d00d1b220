/* Stand-in for the Facebook Audience Network SDK: the video player's listener
 * (com.facebook.ads.internal.view.d.c.e), written from its caller internal/view/d/c/a: a(state) on each state
 * change, a(from, to) after a seek, in ms. */
package com.facebook.ads.internal.view.d.c;

public interface e {
    void a(d state);

    void a(int fromPositionMs, int toPositionMs);
}
