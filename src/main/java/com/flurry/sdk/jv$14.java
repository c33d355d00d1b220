/*
 * mm task whose a() calls jy.a() first, then passes true and jy.d() to jv.access$5200 on the
 * captured jv.
 */
package com.flurry.sdk;

final class jv$14 extends mm {
    final jv val$a;

    jv$14(jv outer) {
        val$a = outer;
    }

    @Override
    public final void a() {
        jv outer = val$a;
        jy.a();
        jv.access$5200(outer, true, jy.d());
    }
}
