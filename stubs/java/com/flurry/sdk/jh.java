/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jh), written from its caller (jg, which takes its log tag from
 * jh.class). */
package com.flurry.sdk;

public class jh {
}
