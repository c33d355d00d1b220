/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeStrandContainerLayout), written from its subclass
 * (WeakListenerLayout): the layout that holds a native ad. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

class NativeStrandContainerLayout extends FrameLayout {
    NativeStrandContainerLayout(Context context) {
        super(context);
    }
}
