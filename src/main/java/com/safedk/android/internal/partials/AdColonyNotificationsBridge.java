/*
 * Lets one SDK post a notification through NotificationManagerCompat only while
 * NotificationsBridge reports notifications enabled for its package key.
 */
package com.safedk.android.internal.partials;

import android.app.Notification;
import android.support.v4.app.NotificationManagerCompat;

import com.safedk.android.utils.Logger;

public class AdColonyNotificationsBridge {

    public static void notificationManagerCompatNotify(NotificationManagerCompat targetInstance, int id, Notification notification) {

        Logger.d("AdColonyNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/AdColonyNotificationsBridge;->notificationManagerCompatNotify(Landroid/support/v4/app/NotificationManagerCompat;ILandroid/app/Notification;)V");

        // When disabled nothing is posted and no error is raised, so the caller cannot tell that
        // the notification was suppressed.
        if (NotificationsBridge.isNotificationsEnabled("com.jirbo.adcolony")) {
            targetInstance.notify(id, notification);
        }

    }

}
