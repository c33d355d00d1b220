/* Stand-in for the Facebook Audience Network SDK: the form parameters of a request
 * (com.facebook.ads.internal.i.a.p), written from its caller internal/g/e (a(name, value)). The i.a.a stand-in
 * sends them URL-encoded. */
package com.facebook.ads.internal.i.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class p {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void a(String name, String value) {
        params.put(name, value);
    }

    /** "name=value&..." in UTF-8 URL encoding. */
    String encoded() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
