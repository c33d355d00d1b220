package com.privotec.publishingsdk.banners;

import android.app.Activity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A full-width strip under the banner that takes the touches there, so they don't reach the game.
 */
public class BlockingView extends android.view.View {
	private final BannersConfiguration mConfig;
	private final int mHeightDp;

	public BlockingView(Activity activity, BannersConfiguration config, int heightDp) {
		super(activity);
		mConfig = config;
		mHeightDp = heightDp;
	}

	/** "showBlockingView" in the banners settings, on by default. */
	public boolean showBlockingAdsView() {
		return mConfig.getBool("showBlockingView", true);
	}

	/** Full width and the banner's height, at the top or bottom as the banner; relative: for a RelativeLayout. */
	public ViewGroup.MarginLayoutParams getLayoutParams(Activity activity, boolean relative) {
		// Converts dp to pixels for this screen, truncating: 50 dp at density 1.5 gives 75 px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHeightDp,
				activity.getResources().getDisplayMetrics());
		if (!relative) {
			return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		// With "showAdsAtTop" off, which is the default, the strip is aligned to the bottom.
		params.addRule(mConfig.getBool("showAdsAtTop", false) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		return params;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that lands on the strip, so none reaches the views beneath it.
		return true;
	}
}
