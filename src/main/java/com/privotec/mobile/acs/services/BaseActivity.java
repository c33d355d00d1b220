package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.privotec.mobile.acs.services.billing.InAppPurchaseServiceBase;
import com.privotec.mobile.acs.services.di.DI;

/**
 * The activity the app services talk to: logging, notification and app shelf hooks, purchase
 * call-backs and message boxes. Its creation starts the app's billing (the store session).
 */
public abstract class BaseActivity extends Activity {

	private static final String TAG = "BaseActivity";

	/**
	 * Logging is on for debuggable builds only.
	 */
	public boolean isLogEnable() {
		// The build sets FLAG_DEBUGGABLE, so release builds log nothing through log().
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public void log(String message) {
		if (isLogEnable()) {
			Log.d(TAG, message);
		}
	}

	/**
	 * The subclass injects the app's services before this runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume and the purchase methods reach billing only through getInstance, so the
		// instance is set here before init and start.
		InAppPurchaseServiceBase billing = DI.getRootInjector().getInstance(InAppPurchaseServiceBase.class);
		InAppPurchaseServiceBase.setInstance(billing);
		billing.init(this);
		billing.start(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This relies on onCreate having set the billing instance.
		InAppPurchaseServiceBase.getInstance().activityResumes();
	}

	public abstract boolean isForeground();

	/**
	 * @param applicationState 1 the notification launched the app, 2 it arrived while the app ran,
	 *            3 it fired while the app was in the foreground
	 */
	public abstract void handleNotification(Intent intent, int applicationState);

	public abstract void onAppshelfClosed();

	/**
	 * Grants the product through the billing service.
	 */
	public void markInAppAsPurchasedImpl(String productName) {
		InAppPurchaseServiceBase.getInstance().markInAppAsPurchasedImpl(productName);
	}

	/**
	 * Starts the store purchase of the pending product through the billing service.
	 */
	public void purchase() {
		InAppPurchaseServiceBase.getInstance().purchaseImpl();
	}

	public void showMessageBox(final String title, final String message) {
		// The dialog must be built on the UI thread, and callers may be on any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(BaseActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			}
		});
	}

	/**
	 * Like showMessageBox, with a Help button that opens the url when there is one.
	 */
	public void showInfoMessage(final String title, final String message, final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null);
				if (url != null && !url.isEmpty()) {
					builder.setNeutralButton("Help", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					});
				}
				builder.show();
			}
		});
	}
}
