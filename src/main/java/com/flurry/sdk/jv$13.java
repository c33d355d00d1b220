/*
 * mm task whose a() forwards to jv.access$5800 on the jv captured at construction.
 */
package com.flurry.sdk;

final class jv$13 extends mm {
    final jv val$a;

    jv$13(jv outer) {
        val$a = outer;
    }

    @Override
    public final void a() {
        jv.access$5800(val$a);
    }
}
