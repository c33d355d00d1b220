/*
 * Receives local-notification broadcasts and either hands them to the foreground activity or posts
 * a system notification. onReceive reads the extras. If the static activity set by setMainActivity
 * exists and is in the foreground, it gets the Intent; otherwise sendNotification builds a
 * notification that opens MainActivity when tapped. The issued counter and the message list live
 * in the LocalNotificationService fetched from the root injector, so they build up across
 * broadcasts. This lets every later notification show all stored messages as an inbox summary.
 */
package com.privotec.mobile.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.BaseActivity;
import com.privotec.mobile.acs.services.LocalNotificationService;
import com.privotec.mobile.acs.services.RepositoryService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mpandroid.MainActivity;

@SuppressLint("DefaultLocale")
public class LocalNotificationReceiver extends BroadcastReceiver {

	/**
	 * Static and null until setMainActivity runs; while it is null, every broadcast becomes a
	 * system notification.
	 */
	private static BaseActivity mMainActivity = null;

	private LocalNotificationService LocalNotificationServiceInstance;

	public static void setMainActivity(BaseActivity activity) {
		mMainActivity = activity;
	}

	/**
	 * Looked up from the root injector when the receiver is constructed, since the class has no
	 * injected fields.
	 */
	public LocalNotificationReceiver() {
		LocalNotificationServiceInstance = DI.getRootInjector().getInstance(LocalNotificationService.class);

	}

	/**
	 * Builds a PendingIntent back to MainActivity that carries uid, message and extraParams, then
	 * resolves the icon and sound, and posts under id 0. Because the id is always 0, each post
	 * replaces the one before, and the inbox summary is what keeps the older messages visible.
	 */
	private void sendNotification(Context context, int notificationCode,
			String uid, String message, String sound, String extraParams) {

		// build the notification object
		// In order for the user to have the option to tap on the notification
		// and it will launch the app
		// We need to create an Intent on the MainActivity class
		Intent uiIntent = new Intent(context, MainActivity.class);
		// to save the intent filter will give the app further information
		// On which notification was clicked and why (if there is a notification
		// message)
		safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(uiIntent, "notification_id", uid);
		safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(uiIntent, "notification_message", message);
		safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(uiIntent, "extra_params", extraParams);
		// When a user clicks on a notification the main activity is started
		// in a new task, clearing any activities above it
		safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(uiIntent, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(uiIntent, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Request code 0 combined with FLAG_UPDATE_CURRENT means all these notifications share one
		// PendingIntent, whose extras are replaced by the newest call.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, uiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		int notificationIconResId = 0;

		try {
			// Prefers a drawable named notification in the app's own package. getIdentifier
			// returns 0 when that drawable is absent, and the code then falls back to the
			// application icon. If the package lookup throws, the id stays 0.
			notificationIconResId = context.getResources().getIdentifier("notification", "drawable", context.getPackageName());
			if (notificationIconResId == 0) {
				PackageManager packageManager;
				packageManager = context.getPackageManager();
				String packageString = context.getPackageName();

				notificationIconResId = packageManager.getApplicationInfo(packageString, 0).icon;

			}
		} catch (PackageManager.NameNotFoundException e1) {
			System.out.println("Could not find icon for " + context.getPackageName());
			e1.printStackTrace();
		}

		String soundResPath = "";
		RepositoryService repositoryService = DI.getRootInjector().getInstance(RepositoryService.class);

		if (repositoryService != null) {
			String soundFilePath = repositoryService.resolveFilename(sound);
			soundResPath = "file://" + soundFilePath;
		}
		else {
			safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(uiIntent, "notification_message", "Not reached sound ! ");
		}
		
		Uri soundUri = Uri.parse(soundResPath);

		int stringId = context.getApplicationInfo().labelRes;
		String appName = context.getString(stringId);

		// The counter is incremented before the check. The first broadcast reads 1 and gets a
		// single-message notification. On the second it reads 2, and both stored messages become
		// two inbox lines under a group summary.
		LocalNotificationServiceInstance.incrementNotificationsIssuedCounter();
		
		NotificationCompat.InboxStyle inboxStyleSummary = new NotificationCompat.InboxStyle().setBigContentTitle(appName);
		// Appended before the loop, so the current message is always the last inbox line.
		LocalNotificationServiceInstance.getNotificationMessages().add(message);
		Notification uiNotif;

		if(LocalNotificationServiceInstance.getNotificationsIssuedCounter() > 1){
			for(int i = 0; i < LocalNotificationServiceInstance.getNotificationMessages().size(); i++){
				inboxStyleSummary.addLine((CharSequence) LocalNotificationServiceInstance.getNotificationMessages().get(i));
			}

			uiNotif = (new NotificationCompat.Builder(context)
			.setContentTitle(appName)
			.setContentIntent(pIntent)
			.setSmallIcon(notificationIconResId)
			.setStyle(inboxStyleSummary)
			.setSound(soundUri)
			.setGroupSummary(true)
			.build());
			
		}
		else{
			uiNotif = (new NotificationCompat.Builder(context)
			.setContentTitle(appName)
			.setContentText(message)
			.setContentIntent(pIntent)
			.setSmallIcon(notificationIconResId)
			.setSound(soundUri)
			.build());
		}

		// Stored on the shared service, then read back from it for the post below.
		LocalNotificationServiceInstance.setmNotificationManager((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		// FLAG_AUTO_CANCEL removes the notification from the shade when the user taps it.
		uiNotif.flags |= Notification.FLAG_AUTO_CANCEL;
		LocalNotificationServiceInstance.getNotificationManager().notify(0, uiNotif);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Any exception is caught and printed, so a broadcast that cannot be read posts
			// nothing. This includes getExtras returning null, which makes the getString calls
			// throw.
			Bundle bundle = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(intent);

			String uid = bundle.getString("notification_id");
			String message = bundle.getString("notification_message");
			String extra_params = bundle.getString("extra_params");
			String sound = bundle.getString("notification_sound");
			int numericId = bundle.getInt("notification_id_numeric");
			

			// On the foreground path no system notification is posted; the activity gets the raw
			// broadcast Intent together with the code 3.
			if (mMainActivity != null && mMainActivity.isForeground()) {
				mMainActivity.handleNotification(intent, 3);
			} else {
				sendNotification(context, numericId, uid, message, sound,	extra_params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs and delegates to addFlags. A null Intent returns a DexBridge empty object instead of
	 * throwing.
	 */
	public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent intent, int flags) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	/**
	 * Logs and returns intent.getExtras(), or a DexBridge empty Bundle when the Intent is null.
	 */
	public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
		if (intent == null) {
			return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
		}
		return intent.getExtras();
	}

	public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.putExtra(name, value);
	}

	/**
	 * setFlags replaces all existing flags, which is why sendNotification calls it before addFlags
	 * adds the read-URI grant.
	 */
	public static Intent safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(Intent intent, int flags) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setFlags(flags);
	}
}
