/* Stand-in for the Facebook Audience Network SDK: the video event "link clicked"
 * (com.facebook.ads.internal.view.d.a.a), written from its callers internal/view/c/a and internal/view/d/b/e,
 * which post it on the video view's bus with the clicked Uri. */
package com.facebook.ads.internal.view.d.a;

import android.net.Uri;

import com.facebook.ads.internal.event.q;

public class a extends q {
    private final Uri uri;

    public a(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
