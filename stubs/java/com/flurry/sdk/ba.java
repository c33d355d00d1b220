/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.ba), written from its caller (bc, whose list holds ba and whose
 * serializer hands each element to ba.a). The stand-in element carries one string, written as UTF. */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ba {
    public String a_4;

    public static class a {
        public ba b(DataInputStream in) throws IOException {
            ba element = new ba();
            element.a_4 = in.readUTF();
            return element;
        }

        public void a(DataOutputStream out, ba element) throws IOException {
            out.writeUTF(element.a_4 == null ? "" : element.a_4);
        }
    }
}
