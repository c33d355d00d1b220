/* Stand-in for the Facebook Audience Network SDK: the column indexes of the event store's event rows
 * (com.facebook.ads.internal.e.c), written from its caller internal/g/g, which reads e.d().d()'s cursor with
 * them: a id, b token_id, d type, e time, f session_time, g session_id, h data. The indexes are those of the
 * cursor that the e.d stand-in builds (EVENT_COLUMNS there). */
package com.facebook.ads.internal.e;

public class c {
    public static class a {
        public static final int a = 0;
    }

    public static class b {
        public static final int a = 1;
    }

    public static class d {
        public static final int a = 2;
    }

    public static class e {
        public static final int a = 3;
    }

    public static class f {
        public static final int a = 4;
    }

    public static class g {
        public static final int a = 5;
    }

    public static class h {
        public static final int a = 6;
    }
}
