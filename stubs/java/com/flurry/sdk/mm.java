/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.mm), written from its subclasses (jv$13, jv$14, km$3) and
 * kn: a task whose body is a(). */
package com.flurry.sdk;

public abstract class mm {
    public abstract void a();
}
