/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeStrandVideoWrapper), written from its caller
 * (IasAdSessionTracker): the view that wraps a native ad's video. */
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeStrandVideoWrapper extends FrameLayout {
    public NativeStrandVideoWrapper(Context context) {
        super(context);
    }
}
