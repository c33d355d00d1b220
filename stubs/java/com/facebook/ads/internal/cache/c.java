/* Stand-in for the Facebook Audience Network SDK: the file cache (com.facebook.ads.internal.cache.c), written
 * from its caller CacheManager: a(Context) the one instance, a(url) cache the resource at url. Nothing is
 * downloaded here: the stand-in keeps the URLs it is asked to cache, where a test can read them. */
package com.facebook.ads.internal.cache;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    private static c instance;

    final Set<String> requestedUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void a(String url) {
        requestedUrls.add(url);
    }
}
