package com.privotec.mobile.services.imagepicker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Camera picker whose overlay the user moves (one or more fingers), pinches to scale and turns
 * with two fingers. The transform is kept in mTranslationOffset (screen pixels), mScaleFactor and
 * mRotationAngle (degrees, around the overlay's centre), which the base reports with the picture.
 * An instructions button explains the gestures.
 */
public class ImagePickerActivityWithOverlayManip extends ImagePickerActivityBase {

    /**
     * Keeps the scale between a tenth of the placed size and ten times it.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10.0f;

    private ScaleGestureDetector mScaleDetector;
    private PointF mLastFocus;
    private float mLastAngle;
    private int mLastPointerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addButtonInstructionsToLayout(relativeLayout);

        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each frame's change multiplies into the total: 1.2 then 0.5 gives 0.6. The clamp
                // keeps the total in range.
                mScaleFactor = Math.max(MIN_SCALE, Math.min(mScaleFactor * detector.getScaleFactor(), MAX_SCALE));
                return true;
            }
        });
    }

    /**
     * Gets the touches no button took. Movement counts only while the number of fingers stays the
     * same, so adding or lifting a finger makes no jump.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to move before the overlay is placed, in onWindowFocusChanged.
        if (mOverlay == null || mCenterPoint == null) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event, so a pinch scales while the focus also pans.
        mScaleDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Reset so that the next touch starts from a new baseline instead of jumping.
            mLastPointerCount = 0;
            return true;
        }

        // The finger being lifted no longer counts.
        int liftedIndex = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex() : -1;
        int count = 0;
        float focusX = 0;
        float focusY = 0;
        float[] x = new float[2];
        float[] y = new float[2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == liftedIndex) {
                continue;
            }
            // Only the first two fingers set the angle; every finger counts towards the focus.
            if (count < 2) {
                x[count] = event.getX(i);
                y[count] = event.getY(i);
            }
            focusX += event.getX(i);
            focusY += event.getY(i);
            count++;
        }
        if (count == 0) {
            return true;
        }
        focusX /= count;
        focusY /= count;
        // Direction from the first finger to the second, in degrees, between -180 and 180.
        float angle = (count >= 2) ? (float)Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0])) : 0.0f;

        // A changed finger count only records a new baseline. mLastFocus is always set before a
        // count can match.
        if (action == MotionEvent.ACTION_MOVE && count == mLastPointerCount) {
            mTranslationOffset.offset(focusX - mLastFocus.x, focusY - mLastFocus.y);
            if (count >= 2) {
                float delta = angle - mLastAngle;
                // Unwraps crossings of the ±180 line: going from 170 to -170 counts as +20, not
                // -340.
                if (delta > 180.0f) {
                    delta -= 360.0f;
                } else if (delta < -180.0f) {
                    delta += 360.0f;
                }
                mRotationAngle += delta;
            }
        }
        mLastFocus = new PointF(focusX, focusY);
        mLastAngle = angle;
        mLastPointerCount = count;

        applyOverlayTransform();
        return true;
    }

    /**
     * The overlay is scaled and turned around its own centre, then placed the way the base
     * placed it (flip and screen scale), then moved by the user's offset.
     */
    private void applyOverlayTransform() {
        // The centre in the image's own pixels, the point that scaling and turning keep fixed.
        float centerX = mOverlay.getWidth() / 2.0f;
        float centerY = mOverlay.getHeight() / 2.0f;

        Matrix t = new Matrix();
        // Order matters, because each post step applies after the ones before it.
        t.postScale(mScaleFactor, mScaleFactor, centerX, centerY);
        t.postRotate(mRotationAngle, centerX, centerY);
        t.postTranslate(mBaseOverlayTranslation.x, mBaseOverlayTranslation.y);
        t.postScale(mBaseOverlayScale.x, mBaseOverlayScale.y);
        // The user's offset is added after the screen scale, so it stays in screen pixels.
        t.postTranslate(mTranslationOffset.x - mCenterPoint.x, mTranslationOffset.y - mCenterPoint.y);
        mOverlayImageView.setImageMatrix(t);
    }
}
