/*
 * Replaces the offer page with a separate web-traffic screen. run() first stops loadTimer. It then
 * acts only if a webView exists and boomerangThrown is false. In that case it blanks the page and
 * parses the stored JSON into a WebTrafficObject. It puts that object and the close-button flag
 * into an Intent for DraraTixWebTrafficActivity, launches it with 5545 and calls access$6600. The
 * static helpers log each call and guard against a null Intent before delegating.
 */
package com.draratix.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.draratix.android.sdk.api.data.WebTrafficObject;
import com.draratix.android.sdk.utility.ApiHelper;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.DraraTixCameraBridge;
import com.safedk.android.internal.partials.DraraTixNetworkBridge;
import com.safedk.android.utils.Logger;

final class ThrowBoomerangRunnable implements Runnable {
    final DraraTixOfferViewerActivity$4 parent;
    final String webTrafficJson;

    @Override
    public final void run() {
        DraraTixLog.d("throwBoomerang");
        // The timer is cancelled before the guard, so it stops even when nothing else in run()
        // happens.
        this.parent.this$0.loadTimer.cancel();
        // This class only reads boomerangThrown; a repeat run is skipped only after other code has
        // set it.
        if (this.parent.this$0.webView != null && !this.parent.this$0.boomerangThrown) {
            // Opening and closing the document replaces the current page with an empty one before
            // the next screen starts.
            DraraTixNetworkBridge.webviewLoadUrl(this.parent.this$0.webView, "javascript:document.open();document.close();");
            // Gson returns null for a null JSON string, which puts a null extra; malformed JSON
            // throws out of run() after the page was already blanked.
            WebTrafficObject webTrafficObject = ApiHelper.getInstance().getGson().fromJson(this.webTrafficJson, WebTrafficObject.class);
            Intent intent = new Intent(this.parent.this$0, DraraTixWebTrafficActivity.class);
            // The extra keys are string literals, so they have to match whatever reads them in
            // DraraTixWebTrafficActivity.
            safedk_Intent_putExtra_5dc3696722178527a4a5d1e3c4427352(intent, "kWebTrafficObjectKey", webTrafficObject);
            safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(intent, "showCloseButtonKey", this.parent.this$0.offer.isShowCloseButton());
            safedk_HyprMXOfferViewerActivity_startActivityForResult_ea509f73824c0315301d378cd2041e72(this.parent.this$0, intent, 5545);
            DraraTixOfferViewerActivity.access$6600(this.parent.this$0);
        }
    }

	/**
	 * Logs the call and returns without launching on a null Intent. Otherwise it passes the Intent
	 * to BrandSafetyUtils.detectAdClick, then hands the activity, Intent and code to
	 * DraraTixCameraBridge.activityStartActivityForResult.
	 */
	public static void safedk_HyprMXOfferViewerActivity_startActivityForResult_ea509f73824c0315301d378cd2041e72(Activity activity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/draratix/android/sdk/activity/DraraTixOfferViewerActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent);
        DraraTixCameraBridge.activityStartActivityForResult(activity, intent, i);
    }

    /**
     * Both putExtra helpers log the call. On a null Intent they return
     * DexBridge.generateEmptyObject instead of throwing; otherwise they return whatever
     * Intent.putExtra returns.
     */
    public static Intent safedk_Intent_putExtra_5dc3696722178527a4a5d1e3c4427352(Intent intent, String str, Parcelable parcelable) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Landroid/os/Parcelable;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(str, parcelable);
    }

	public static Intent safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(Intent intent, String str, boolean z) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(str, z);
    }

	ThrowBoomerangRunnable(DraraTixOfferViewerActivity$4 draraTixOfferViewerActivity$4, String str) {
        this.parent = draraTixOfferViewerActivity$4;
        this.webTrafficJson = str;
	}
}
