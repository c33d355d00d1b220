/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.ma), written from its callers (FlurryAgent$3, jv$8, ka$4,
 * km$4, km): a session event. a is the context it came from, b its source, c its 1-based type, one of the
 * constants of ma.a. The switch-map files read those constants through a null ma.a, so they are static. */
package com.flurry.sdk;

import java.lang.ref.Reference;

public class ma extends kv {
    public Reference<?> a;
    public lz b;
    public int c;

    public ma(Reference<?> context, lz source, int type) {
        this.a = context;
        this.b = source;
        this.c = type;
    }

    public static final class a {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;

        /** All event types, in order. */
        public static int[] a() {
            return new int[] {a, b, c, d, e, f};
        }
    }
}
