/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.ll), written from its subclass (jc): a report unit with a
 * label (r, set by a(String)), a time (n), an attempt count (p, raised by a_()) and a kind (s). */
package com.flurry.sdk;

public class ll {
    public long n;
    public int p;
    public String r;
    public int s;

    public ll() {
    }

    public void a(String label) {
        this.r = label;
    }

    public void a_() {
        p++;
    }
}
