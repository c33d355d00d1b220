/* Stand-in for InMobi SDK internals (com.inmobi.commons.core.utilities.info.DisplayInfo), written from its caller (bf):
 * a() is the current display, c() its density. */
package com.inmobi.commons.core.utilities.info;

import android.content.res.Resources;

public final class DisplayInfo {
    private final float density;

    private DisplayInfo(float density) {
        this.density = density;
    }

    public static DisplayInfo a() {
        return new DisplayInfo(Resources.getSystem().getDisplayMetrics().density);
    }

    public float c() {
        return density;
    }
}
