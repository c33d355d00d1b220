/*
 * Reacts to page-load outcomes in the offer activity's WebView. onPageFinished logs the call and
 * passes it to DraraTixNetworkBridge. It then runs the real handler between StartTimeStats start
 * and stop marks. That handler hides the loading view and, when checkProscenium is set, injects a
 * script that reports whether a 'proscenium' element exists. Both error callbacks call the base
 * handler, cancel the activity's loadTimer and pass the activity to access$4300.
 */
package com.draratix.android.sdk.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.partials.DraraTixNetworkBridge;
import com.safedk.android.utils.Logger;

final class OfferWebViewClient extends WebViewClient {
    /**
     * Activity whose loading view, checkProscenium flag and loadTimer every callback reads; it is
     * set once in the constructor.
     */
    final DraraTixOfferViewerActivity activity;

    @Override
    public final void onPageFinished(WebView webView, String str) {
    	Logger.d("DraraTix|SafeDK: Execution> Lcom/draratix/android/sdk/activity/DraraTixOfferViewerActivity$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        DraraTixNetworkBridge.webViewOnPageFinished(webView, str);
        // startMeasure and stopMeasure bracket only the handler call, and both use the same method
        // string so the two marks pair up.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.draratix", "Lcom/draratix/android/sdk/activity/DraraTixOfferViewerActivity$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        safedk_DraraTixOfferViewerActivity$2_onPageFinished_c526cf1d390341f0f92fd86a4cb403d6(webView, str);
        instance.stopMeasure("Lcom/draratix/android/sdk/activity/DraraTixOfferViewerActivity$2;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
    }

    /**
     * Does the page-finished work and asserts it is on the main thread before touching any view.
     */
    public void safedk_DraraTixOfferViewerActivity$2_onPageFinished_c526cf1d390341f0f92fd86a4cb403d6(WebView webView, String str) {
        Utils.assertRunningOnMainThread();
        DraraTixLog.d("setupWebView - onPageFinished");
        // Visibility 8 is View.GONE in the Android API, so the loading view is hidden once any
        // page finishes.
        this.activity.loadingView.setVisibility(8);
        // When checkProscenium is false, a finished page only hides the loading view and injects
        // nothing.
        if (this.activity.checkProscenium) {
            DraraTixOfferViewerActivity.access$5900(this.activity);
            // Reports through the JavaScript interface whether the page has a 'proscenium' element
            DraraTixNetworkBridge.webviewLoadUrl(webView, "javascript:" + "var draratix_proscenium_element = document.getElementById('proscenium');" + "if (draratix_proscenium_element != null) {" + "AndroidOfferViewerJavascriptInterface.onProsceniumElementExist(true);" + "} else {" + "AndroidOfferViewerJavascriptInterface.onProsceniumElementExist(false);" + "}");
        }
    }

	@Override
	public final void onReceivedError(WebView webView, int i, String str, String str2) {
        // The base handler runs first, then loadTimer is cancelled, then access$4300 receives the
        // activity as both arguments; onReceivedSslError repeats the same three steps.
        super.onReceivedError(webView, i, str, str2);
        Utils.assertRunningOnMainThread();
        this.activity.loadTimer.cancel();
        DraraTixLog.d("onReceivedError called with description - ".concat(String.valueOf(str)));
        DraraTixOfferViewerActivity.access$4300(this.activity, this.activity);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Per the Android API the base handler cancels the load, and nothing here calls proceed on
        // the SslErrorHandler.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Utils.assertRunningOnMainThread();
        this.activity.loadTimer.cancel();
        // sslError is dereferenced here, so a null error would throw before access$4300 runs.
        DraraTixLog.d("onReceivedSslError called with error - ".concat(String.valueOf(sslError.toString())));
        DraraTixOfferViewerActivity.access$4300(this.activity, this.activity);
    }

	OfferWebViewClient(DraraTixOfferViewerActivity draraTixOfferViewerActivity) {
        this.activity = draraTixOfferViewerActivity;
	}
}
