/* Stand-in for the DraraTix SDK offer viewer's JavaScript interface (com.draratix.android.sdk.activity.
 * DraraTixOfferViewerActivity$4), written from its callers (ReadyCheckRunnable, ThrowBoomerangRunnable,
 * which read this$0, and OfferWebViewClient, whose injected script calls onProsceniumElementExist). A
 * top-level class with the binary name of the activity's fourth anonymous class; the activity stand-in has
 * none. The page's calls come on a WebView thread; each posts the first commit's runnable to the UI thread. */
package com.draratix.android.sdk.activity;

import android.webkit.JavascriptInterface;

final class DraraTixOfferViewerActivity$4 {
    final DraraTixOfferViewerActivity this$0;

    DraraTixOfferViewerActivity$4(DraraTixOfferViewerActivity activity) {
        this.this$0 = activity;
    }

    @JavascriptInterface
    public void onProsceniumElementExist(boolean exists) {
        this$0.runOnUiThread(new ReadyCheckRunnable(this, exists));
    }

    @JavascriptInterface
    public void throwBoomerang(String webTrafficJson) {
        this$0.runOnUiThread(new ThrowBoomerangRunnable(this, webTrafficJson));
    }
}
