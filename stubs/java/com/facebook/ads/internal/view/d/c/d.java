/* Stand-in for the Facebook Audience Network SDK: the video player state (com.facebook.ads.internal.view.d.c.d),
 * written from its callers internal/view/d/c/a and internal/view/d/b/g. As the first commit's player view
 * sets them: a idle, b preparing, c prepared, d started, e paused, g playback completed, h error. No caller
 * names an f. The first commit's VideoState is this enum under its readable names. */
package com.facebook.ads.internal.view.d.c;

public enum d {
    a,
    b,
    c,
    d,
    e,
    g,
    h
}
