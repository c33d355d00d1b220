/* Stand-in for InMobi SDK internals (obfuscated com.inmobi.commons.core.configs.b), written from its caller (d/a): the
 * config store. a(config, listener) registers a config with the listener that gets its updates (b_2); the
 * stand-in keeps the pairs and hands nothing new. */
package com.inmobi.commons.core.configs;

import java.util.LinkedHashMap;
import java.util.Map;

public final class b {
    private static final b INSTANCE = new b();
    private final Map<com.inmobi.commons.core.configs.a, b_2> registered = new LinkedHashMap<>();

    public interface b_2 {
        void a(com.inmobi.commons.core.configs.a config);
    }

    public static b a() {
        return INSTANCE;
    }

    public synchronized void a(com.inmobi.commons.core.configs.a config, b_2 listener) {
        registered.put(config, listener);
    }
}
