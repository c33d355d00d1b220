/* Stand-in for the Facebook Audience Network SDK: a video plugin that follows a video view
 * (com.facebook.ads.internal.view.d.b.m), written from its implementers internal/view/d/b/i and o
 * (a(videoView)). The first commit's PlayerAttachable is this interface under its readable name. */
package com.facebook.ads.internal.view.d.b;

public interface m {
    void a(com.facebook.ads.internal.view.m videoView);
}
