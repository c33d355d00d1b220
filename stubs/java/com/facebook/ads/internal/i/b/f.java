/* Stand-in for the Facebook Audience Network SDK: its local media cache server (com.facebook.ads.internal.i.b.f),
 * written from its caller CacheServerManager: a(url) prefetch, b(url) the local proxy URL of url. No cache
 * server runs in this app: prefetched URLs are kept where a test can read them, and b() answers null (no
 * proxy), which CacheServerManager also answers when the server is not ready. */
package com.facebook.ads.internal.i.b;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class f {
    final Set<String> prefetchedUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public f(Context context) {
    }

    public void a(String url) {
        prefetchedUrls.add(url);
    }

    public String b(String url) {
        return null;
    }
}
