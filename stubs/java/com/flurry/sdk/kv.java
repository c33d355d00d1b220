/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.kv), written from its callers (ma, kw, km): the base type of
 * events posted on the kx bus. */
package com.flurry.sdk;

public class kv {
}
