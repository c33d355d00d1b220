/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.ads.bg), written from its caller (bf): a size candidate of a
 * slot, a() wide and b() high, with the URLs it has per kind (a(kind); bf asks for kind b). */
package com.inmobi.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class bg {
    private final int width;
    private final int height;
    private final Map<a.a_2, List<String>> urls = new EnumMap<>(a.a_2.class);

    public static class a {
        public enum a_2 {
            b
        }
    }

    public bg(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public List<String> a(a.a_2 kind) {
        List<String> list = urls.get(kind);
        return list == null ? Collections.<String>emptyList() : list;
    }

    /** Stand-in only: adds a URL of a kind. */
    public void add(a.a_2 kind, String url) {
        List<String> list = urls.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            urls.put(kind, list);
        }
        list.add(url);
    }
}
