/* Stand-in for the SafeDK runtime: the partial camera bridge that SafeDK generates for the DraraTix SDK,
 * written from its caller (ThrowBoomerangRunnable), with the same rule as the first commit's
 * YouTubeAndroidPlayerCameraBridge: a camera intent is started only while the SDK's camera toggle is on. */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class DraraTixCameraBridge {

    public static void activityStartActivityForResult(Activity targetInstance, Intent intent, int requestCode) {
        Logger.d("DraraTixCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/DraraTixCameraBridge;->activityStartActivityForResult(Landroid/app/Activity;Landroid/content/Intent;I)V");
        if (CameraBridge.isCameraEnabled("com.draratix") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivityForResult(intent, requestCode);
        }
    }
}
