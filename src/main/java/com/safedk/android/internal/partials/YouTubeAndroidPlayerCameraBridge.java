/*
 * Starts an activity for a result for "com.google.android.youtube.player", but drops the call when
 * camera use is off for that package and the intent is a camera action; a dropped call means no
 * result ever arrives for requestCode.
 */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Intent;

import com.safedk.android.utils.Logger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class YouTubeAndroidPlayerCameraBridge {


    public static void activityStartActivityForResult(Activity targetInstance, Intent intent, int requestCode) {

        Logger.d("YouTubeAndroidPlayerCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/YouTubeAndroidPlayerCameraBridge;->activityStartActivityForResult(Landroid/app/Activity;Landroid/content/Intent;I)V");

        if (CameraBridge.isCameraEnabled("com.google.android.youtube.player") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivityForResult(intent, requestCode);
        }

    }


}
