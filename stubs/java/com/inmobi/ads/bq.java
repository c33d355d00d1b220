/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.bq), written from its subclass (az): a(), the value its
 * subclass reads from its config, and b(), its step; i() is the base step b() delegates to (nothing here). */
package com.inmobi.ads;

abstract class bq {
    bq() {
    }

    protected abstract int a();

    protected abstract void b();

    void i() {
    }
}
