/* Stand-in for InMobi SDK internals (com.inmobi.ads.NativeV2Asset), written from its callers (bf, NativeStrandViewFactory):
 * a native ad asset; b() is its style, whose a() is the asset's size in pixels. */
package com.inmobi.ads;

import android.graphics.Point;

public class NativeV2Asset {
    private final a style;

    public NativeV2Asset(int width, int height) {
        this.style = new a(new Point(width, height));
    }

    public a b() {
        return style;
    }

    public static final class a {
        private final Point size;

        a(Point size) {
            this.size = size;
        }

        public Point a() {
            return new Point(size);
        }
    }
}
