/*
 * Animates an expanded AdChoicesLayout back to its collapsed width over 300 ms, using the layout
 * and the two widths held by a CollapseAnimationListener.
 */
package com.facebook.ads.internal.view.d.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseRunnable
  implements Runnable
{
  final CollapseAnimationListener listener;

  CollapseRunnable(CollapseAnimationListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // Returns early when the badge is already collapsed or the SDK is disabled. The flag is
    // cleared before animating, so a touch during the collapse expands again instead of opening
    // the URL.
    if (!AdChoicesView.AdChoicesLayout.isExpanded(this.listener.layout))
      return;
    AdChoicesView.AdChoicesLayout.setExpanded(this.listener.layout, false);
    Animation animation = new Animation()
    {
      @Override
      protected void applyTransformation(float interpolatedTime, Transformation transformation)
      {
        // Runs from expandedWidth down to collapsedWidth: with 98 and 40, t = 0.5 gives 69 with a
        // 29 px label, and t = 1 gives 40 with a 0 px label.
        int i = (int)(interpolatedTime * (CollapseRunnable.this.listener.collapsedWidth - CollapseRunnable.this.listener.expandedWidth) + CollapseRunnable.this.listener.expandedWidth);
        CollapseRunnable.this.listener.layout.getLayoutParams().width = i;
        CollapseRunnable.this.listener.layout.requestLayout();
        AdChoicesView.AdChoicesLayout.getLabelView(CollapseRunnable.this.listener.layout).getLayoutParams().width = (i - CollapseRunnable.this.listener.collapsedWidth);
        AdChoicesView.AdChoicesLayout.getLabelView(CollapseRunnable.this.listener.layout).requestLayout();
      }

      @Override
      public boolean willChangeBounds()
      {
        return true;
      }
    };
    animation.setDuration(300L);
    animation.setFillAfter(true);
    this.listener.layout.startAnimation(animation);
  }
}
