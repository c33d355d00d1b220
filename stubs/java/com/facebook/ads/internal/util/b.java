/* Stand-in for the Facebook Audience Network SDK: a debug report (com.facebook.ads.internal.util.b), written
 * from its callers NativeAd$1, internal/a/d, internal/a/e and internal/view/d/c/a: the nested a (the report
 * kind of an ad action; a/d answers a.b) and b_2 (the kind of a timing report; NativeAd$1 uses b_2.a), and
 * the static builders a(kind, placement, milliseconds, extra) and a(error, message), whose result goes to
 * util.c.a. The nested b_2 carries a suffix because a nested type cannot share its owner's name b. */
package com.facebook.ads.internal.util;

import com.facebook.ads.internal.server.AdPlacementType;

public class b {
    public enum a {
        b
    }

    public enum b_2 {
        a
    }

    private final String text;

    private b(String text) {
        this.text = text;
    }

    public static b a(b_2 kind, AdPlacementType placement, long durationMs, String extra) {
        return new b(kind + " " + placement + " " + durationMs + " ms" + (extra != null ? " " + extra : ""));
    }

    public static b a(Throwable error, String message) {
        return new b(message + ": " + error);
    }

    @Override
    public String toString() {
        return text;
    }
}
