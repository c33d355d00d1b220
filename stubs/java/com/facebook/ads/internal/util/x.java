/* Stand-in for the Facebook Audience Network SDK: the task internal/g/g runs for the URL its sink a(url)
 * receives (com.facebook.ads.internal.util.x: an AsyncTask with a no-argument constructor, run with the URL).
 * What the SDK does with that URL is not shown by the caller: the stand-in logs it and does nothing else. */
package com.facebook.ads.internal.util;

import android.os.AsyncTask;
import android.util.Log;

public class x extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            Log.d("FBUrlTask", "url " + url);
        }
        return null;
    }
}
