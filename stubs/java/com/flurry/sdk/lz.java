/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.lz), written from its callers (ma, km): the source of a
 * session event. */
package com.flurry.sdk;

public class lz {
}
