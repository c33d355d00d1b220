/* Stand-in for the Facebook Audience Network SDK: the video event bus (com.facebook.ads.internal.event.r),
 * written from its callers internal/view/d/b/* and internal/view/c/a: a(listener) registers a listener,
 * a(event) delivers the event, on the calling thread, to every listener whose a() is the event's class. */
package com.facebook.ads.internal.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class r<S extends s, Q extends q> {
    private final List<S> listeners = new CopyOnWriteArrayList<S>();

    public void a(S listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void a(Q event) {
        for (S listener : listeners) {
            if (listener.a() == event.getClass()) {
                listener.a(event);
            }
        }
    }
}
