/* Stand-in for the Facebook Audience Network SDK: the base of the video plugin layouts
 * (com.facebook.ads.internal.view.d.b.n), written from its subclasses internal/view/d/b/b, e, f, g, h and j:
 * a RelativeLayout with constructors (Context) and (Context, AttributeSet, int), the hook a_(videoView) they
 * override, and getVideoView(). The first commit's BaseVideoLayout logs itself as
 * "Lcom/facebook/ads/internal/view/d/b/n;" and is this class under its readable names, for its
 * AdVideoPlayer type: as there, a(videoView) (BaseVideoLayout's setVideoView) keeps the view and then calls
 * the hook, which does nothing here. */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class n extends RelativeLayout implements m {
    private com.facebook.ads.internal.view.m videoView;

    public n(Context context) {
        super(context);
    }

    public n(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void a(com.facebook.ads.internal.view.m videoView) {
        this.videoView = videoView;
        a_(videoView);
    }

    protected void a_(com.facebook.ads.internal.view.m videoView) {
    }

    protected com.facebook.ads.internal.view.m getVideoView() {
        return videoView;
    }
}
