package com.privotec.mobile.services.imagepicker;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that shows the live picture of the camera handed over by SetCamera. The preview starts
 * once both the camera and the surface exist. The owning activity opens and releases the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    /**
     * Only true while the surface exists, which is the only time a preview can start.
     */
    private boolean mSurfaceReady = false;

    public CameraPreview(Context context) {
        super(context);
        // The surface callbacks below start and stop the preview.
        getHolder().addCallback(this);
    }

    /**
     * A null camera (none could be opened) leaves the surface empty.
     */
    public void SetCamera(Camera camera) {
        mCamera = camera;
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    /**
     * Drops the camera of the previous session, which the activity has released by now.
     */
    public void reset() {
        // Without this, later surface callbacks would touch the released camera.
        mCamera = null;
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            // The display must be set before startPreview, or no frames appear.
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("CameraPreview", "cannot start preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        // The preview must be stopped before the surface it draws on changes.
        try {
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            // The preview was not running.
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // This only stops drawing; releasing the camera is left to the activity.
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                // The camera is already released.
            }
        }
    }
}
