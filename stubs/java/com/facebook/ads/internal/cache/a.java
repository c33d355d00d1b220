/* Stand-in for the Facebook Audience Network SDK: the cache batch listener (com.facebook.ads.internal.cache.a),
 * written from its caller CacheManager, which calls a() once a batch of cache tasks has ended. */
package com.facebook.ads.internal.cache;

public interface a {
    void a();
}
