/* Stand-in for the Facebook Audience Network SDK: the event store's result callback
 * (com.facebook.ads.internal.e.a), written from its caller internal/g/g, which subclasses it and calls both
 * methods through super: a(error, message) on failure, a(result) on success. The base does nothing. */
package com.facebook.ads.internal.e;

public class a<T> {
    public void a(int error, String message) {
    }

    public void a(T result) {
    }
}
