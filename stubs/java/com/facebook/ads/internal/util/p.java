/* Stand-in for the Facebook Audience Network SDK: its image loader (com.facebook.ads.internal.util.p), written
 * from its callers internal/view/d/b/f and NativeAd.downloadAndDisplayImage (p(ImageView), a(url)). Nothing is
 * downloaded here: the URL asked for is logged and kept on the view as its tag, where a test can read it. */
package com.facebook.ads.internal.util;

import android.util.Log;
import android.widget.ImageView;

public class p {
    private final ImageView imageView;

    public p(ImageView imageView) {
        this.imageView = imageView;
    }

    public void a(String url) {
        Log.d("FBImageLoader", "image " + url);
        imageView.setTag(url);
    }
}
