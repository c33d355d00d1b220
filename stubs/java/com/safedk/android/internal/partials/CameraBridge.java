/* Stand-in for the SafeDK runtime: the camera gate used by the partial camera bridges, written from its
 * callers. The gate is the SDK's "camera" toggle. */
package com.safedk.android.internal.partials;

import android.content.Intent;
import android.provider.MediaStore;

import com.safedk.android.SafeDK;
import com.safedk.android.internal.SafeDKToggles;

public class CameraBridge {

    public static boolean isCameraEnabled(String sdkPackage) {
        return SafeDK.getInstance().getToggles(sdkPackage).isEnabled(SafeDKToggles.CAMERA);
    }

    /** Whether the intent asks a camera app to take a picture or video or to open the camera. */
    public static boolean isIntentCameraAction(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action)
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(action)
                || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)
                || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)
                || MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(action);
    }
}
