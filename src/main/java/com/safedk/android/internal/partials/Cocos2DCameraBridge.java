/*
 * Starts activities for one SDK, but drops any intent that CameraBridge marks as a camera action
 * while the camera toggle is off for its package key.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class Cocos2DCameraBridge {

    public static void activityStartActivity(Context targetInstance, Intent intent) {

        Logger.d("Cocos2DCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/Cocos2DCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");

        // A dropped intent raises no error, so the caller sees a normal return.
        if (CameraBridge.isCameraEnabled("org.coco2dx") || CameraBridge.isIntentCameraAction(intent) == false) {
            targetInstance.startActivity(intent);
        }

    }

}
