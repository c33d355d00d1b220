/* Stand-in for the SafeDK runtime: the partial network bridge that SafeDK generates for the DraraTix SDK,
 * written from its callers (OfferWebViewClient, ThrowBoomerangRunnable), in the shape of the first commit's
 * sibling bridges (HockeyAppNetworkBridge). A blocked load is skipped; a finished page is only logged. */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.utils.Logger;

public class DraraTixNetworkBridge {
    private static final String DRARATIX_PACKAGE = "com.draratix";

    public static void webViewOnPageFinished(WebView webView, String url) {
        Logger.d("DraraTixNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DraraTixNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        Logger.d("DraraTixNetwork", "page finished: " + url);
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("DraraTixNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/DraraTixNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled(DRARATIX_PACKAGE)) {
            webView.loadUrl(url);
        }
    }
}
