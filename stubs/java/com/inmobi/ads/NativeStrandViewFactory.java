/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeStrandViewFactory), written from its callers (bb, bc): a(asset,
 * parent) gives the layout params of the asset's view, sized as the asset. */
package com.inmobi.ads;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class NativeStrandViewFactory {
    static ViewGroup.LayoutParams a(NativeV2Asset asset, ViewGroup parent) {
        Point size = asset.b().a();
        return new FrameLayout.LayoutParams(size.x, size.y);
    }
}
