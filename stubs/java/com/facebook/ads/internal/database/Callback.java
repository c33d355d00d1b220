/* Stand-in for the Facebook Audience Network SDK: a database operation's callback
 * (com.facebook.ads.internal.database.Callback), written from its caller DatabaseManager.runAsync:
 * onSuccess or onError, then onComplete. */
package com.facebook.ads.internal.database;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(int code, String message);

    void onComplete();
}
