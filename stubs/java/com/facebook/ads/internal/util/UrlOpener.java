/* Stand-in for the Facebook Audience Network SDK: link and task helpers (com.facebook.ads.internal.util.
 * UrlOpener), written from its callers AdChoicesView (open) and DatabaseManager (executeTask). open() is
 * util.g.a(Context, Uri, String) under its readable name, so it goes there; executeTask starts the task on
 * AsyncTask's serial executor and answers it. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

public class UrlOpener {
    public static void open(Context context, Uri uri, String trackingData) {
        g.a(context, uri, trackingData);
    }

    public static <T> AsyncTask<Void, Void, T> executeTask(AsyncTask<Void, Void, T> task) {
        return task.execute();
    }
}
