/* Stand-in for the Facebook Audience Network SDK: the debug entries (com.facebook.ads.internal.util.n),
 * written from its caller internal/g/g: a(Context) the entries to upload, b(Context) clear them once the
 * server took them. The entries are the reports given to util.c.a, as text; a() answers an empty array
 * when there are none. */
package com.facebook.ads.internal.util;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class n {
    private static final List<String> entries = new ArrayList<String>();

    static synchronized void add(b report) {
        entries.add(String.valueOf(report));
    }

    public static synchronized JSONArray a(Context context) {
        return new JSONArray(entries);
    }

    public static synchronized void b(Context context) {
        entries.clear();
    }
}
