/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.km$3), written from its caller (km, which posts it through kn
 * when a session starts). A top-level class with the binary name of km's third anonymous class; km itself
 * has two. The stand-in task does nothing. */
package com.flurry.sdk;

final class km$3 extends mm {
    final km a_4;

    km$3(km owner) {
        this.a_4 = owner;
    }

    @Override
    public final void a() {
    }
}
