/* Stand-in for Flurry SDK internals (obfuscated com.flurry.sdk.kx), written from its caller (km): the event bus on which
 * listeners register by event name (a) and unregister (b). */
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class kx {
    private static final kx INSTANCE = new kx();
    private final Map<String, List<kw<?>>> listeners = new HashMap<>();

    public static kx a() {
        return INSTANCE;
    }

    public synchronized void a(String eventName, kw<?> listener) {
        List<kw<?>> list = listeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void b(String eventName, kw<?> listener) {
        List<kw<?>> list = listeners.get(eventName);
        if (list != null) {
            list.remove(listener);
        }
    }
}
