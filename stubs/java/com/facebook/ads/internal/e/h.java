/* Stand-in for the Facebook Audience Network SDK: the column indexes of the event store's token rows
 * (com.facebook.ads.internal.e.h), written from its caller internal/g/g: a the token id, b the token. The
 * indexes are those of the cursor that the e.d stand-in builds (TOKEN_COLUMNS there). */
package com.facebook.ads.internal.e;

public class h {
    public static class a {
        public static final int a = 0;
    }

    public static class b {
        public static final int a = 1;
    }
}
