/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.lv), written from its implementers (bc.a, jc.a, jd.a, jg.a,
 * jw.a) and lu: a serializer that reads (a(InputStream)) and writes (a(OutputStream, Object)) one object. */
package com.flurry.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface lv {
    Object a(InputStream in) throws IOException;

    void a(OutputStream out, Object value) throws IOException;
}
