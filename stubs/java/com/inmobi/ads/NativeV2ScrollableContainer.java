/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeV2ScrollableContainer), written from its subclasses (bb, bc): a
 * container that scrolls a native ad's strands, of one of two kinds (TYPE: free scrolling or paged, the
 * stand-in's names). a(...) binds it to an asset group and adapter; the nested a maps a page to a gravity. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

abstract class NativeV2ScrollableContainer extends FrameLayout {
    private final TYPE type;

    enum TYPE {
        FREE,
        PAGED
    }

    interface a {
        int a(int page);
    }

    NativeV2ScrollableContainer(Context context, TYPE type) {
        super(context);
        this.type = type;
    }

    TYPE getType() {
        return type;
    }

    public abstract void a(aj assetGroup, ap adapter, int index, int gravity, a gravityProvider);
}
