/*
 * Launches an activity for "com.startapp", but when camera use is off for that package and the
 * intent is a camera action, the call is dropped silently, with no exception.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class StartAppCameraBridge {


    public static void activityStartActivity(Context targetInstance, Intent intent) {

        Logger.d("StartAppCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/StartAppCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");

        if (CameraBridge.isCameraEnabled("com.startapp") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }

    }


}
