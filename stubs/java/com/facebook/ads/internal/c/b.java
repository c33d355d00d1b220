/* Stand-in for the Facebook Audience Network SDK: the media cache queue under its obfuscated name
 * com.facebook.ads.internal.c.b, the type of NativeAd.h, written from its caller NativeAd$1 (a(url) an image,
 * b(url) a video, a(listener) run the queue). The first commit's CacheManager logs itself as
 * "Lcom/facebook/ads/internal/c/b;": it is this class under its readable name, so each call goes to it. */
package com.facebook.ads.internal.c;

import android.content.Context;

import com.facebook.ads.internal.cache.CacheManager;

public class b extends CacheManager {
    public b(Context context) {
        super(context);
    }

    public void a(String url) {
        queueResourceCache(url);
    }

    public void b(String url) {
        queueServerCache(url);
    }

    public void a(com.facebook.ads.internal.cache.a listener) {
        runQueuedTasks(listener);
    }
}
