/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.jw$a$1), written from its caller (jw.a): the data stream it
 * reads through, whose close() leaves the caller's stream open. A top-level class with the binary name of
 * jw.a's first anonymous class; jw.a has none of its own. */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.InputStream;

final class jw$a$1 extends DataInputStream {
    final jw.a a_4;

    jw$a$1(jw.a owner, InputStream in) {
        super(in);
        this.a_4 = owner;
    }

    @Override
    public final void close() {
    }
}
