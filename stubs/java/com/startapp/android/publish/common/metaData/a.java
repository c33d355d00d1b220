/* Stand-in for the StartApp SDK internals (obfuscated com.startapp.android.publish.common.metaData.a), written
 * from its subclass (PeriodicMetaDataService's anonymous task): a() runs c() on a background thread and
 * hands its result to a(Boolean) on the main thread. Its fields are private and named apart from the
 * names the subclass uses unqualified (i, d, e, b_2, Constants, app, adPreferences). */
package com.startapp.android.publish.common.metaData;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.common.model.AdPreferences;

public abstract class a {
    private final Context ctx;
    private final AdPreferences prefs;
    private final MetaDataRequest.a reason;

    public a(Context context, AdPreferences adPreferences, MetaDataRequest.a reason) {
        this.ctx = context;
        this.prefs = adPreferences;
        this.reason = reason;
    }

    protected abstract Boolean c();

    protected void a(Boolean result) {
    }

    public void a() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Boolean result = c();
            main.post(() -> a(result));
        }, "StartAppMetaData").start();
    }
}
