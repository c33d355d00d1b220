/* Stand-in for the Facebook Audience Network SDK: the ad event sink interface (com.facebook.ads.internal.g.f),
 * written from its implementer internal/g/g, which overrides each of these. */
package com.facebook.ads.internal.g;

import java.util.Map;

public interface f {
    void a(String url);

    void a(String token, Map<String, String> extraData);

    void b(String token, Map<String, String> extraData);

    void c(String token, Map<String, String> extraData);

    void d(String token, Map<String, String> extraData);

    void e(String token, Map<String, String> extraData);
}
