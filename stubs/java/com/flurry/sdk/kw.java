/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.kw), written from its callers (km, kx): a listener for events
 * of type T on the kx bus. The bound is kv so that km's raw anonymous a(kv) overrides a(T). */
package com.flurry.sdk;

public interface kw<T extends kv> {
    void a(T event);
}
