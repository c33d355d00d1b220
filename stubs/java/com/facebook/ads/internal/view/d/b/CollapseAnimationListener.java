/* Stand-in for the Facebook Audience Network SDK: the listener of the AdChoices label's expand animation
 * (com.facebook.ads.internal.view.d.b.CollapseAnimationListener), written from its callers AdChoicesView
 * (built with the layout, the expanded and the collapsed width) and the first commit's CollapseRunnable,
 * which reads those three fields and folds the label back; this listener is the only thing that can hand it
 * one. When the expand animation ends, it posts a CollapseRunnable on the layout after
 * COLLAPSE_DELAY_MS, the stand-in's own wait, so that a second touch can reach the open-link branch. */
package com.facebook.ads.internal.view.d.b;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    static final long COLLAPSE_DELAY_MS = 3000L;

    final AdChoicesView.AdChoicesLayout layout;
    final int expandedWidth;
    final int collapsedWidth;

    CollapseAnimationListener(AdChoicesView.AdChoicesLayout layout, int expandedWidth, int collapsedWidth) {
        this.layout = layout;
        this.expandedWidth = expandedWidth;
        this.collapsedWidth = collapsedWidth;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.postDelayed(new CollapseRunnable(this), COLLAPSE_DELAY_MS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
