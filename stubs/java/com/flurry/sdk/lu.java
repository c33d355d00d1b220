/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.lu), written from its callers (jc.a, jg.a): a list serializer
 * over an element serializer. The list is written as an int count, then each element; a null list as 0;
 * reading gives an ArrayList. */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class lu<T> {
    private final lv element;

    public lu(lv element) {
        this.element = element;
    }

    public void a(OutputStream out, List<T> list) throws IOException {
        if (out == null) {
            return;
        }
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(list == null ? 0 : list.size());
        data.flush();
        if (list != null) {
            for (T item : list) {
                element.a(out, item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> b(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        int count = new DataInputStream(in).readInt();
        List<T> list = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            list.add((T) element.a(in));
        }
        return list;
    }
}
