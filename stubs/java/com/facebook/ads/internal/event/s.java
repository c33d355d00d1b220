/* Stand-in for the Facebook Audience Network SDK: the video event listener base
 * (com.facebook.ads.internal.event.s), written from its anonymous subclasses in internal/view/d/b/f, h and j:
 * a() names the event class it listens to, a(event) receives such an event from the bus r. */
package com.facebook.ads.internal.event;

public abstract class s<T extends q> {
    public abstract Class<T> a();

    public abstract void a(T event);
}
