/*
 * Runs a full-screen camera screen that builds its whole view tree in code on the static
 * relativeLayout, shows a live preview with an optional overlay bitmap taken from CameraService,
 * and hands the result back through ImagePickerWrapperJni. onCreate injects the services, watches
 * the auto-rotate setting, picks the camera and adds the views. onResume opens the camera and
 * onPause releases it. The overlay transform and mTargetSize are filled in when the window first
 * gains focus, and the picture callback reads them. A capture reports the pixels plus the
 * overlay's scale, offset and angle, while back reports a cancellation.
 */
package com.privotec.mobile.services.imagepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.privotec.mobile.acs.services.AnalyticsService;
import com.privotec.mobile.acs.services.ApplicationService;
import com.privotec.mobile.acs.services.ConfigurationService;
import com.privotec.mobile.acs.services.PermissionsManager;
import com.privotec.mobile.acs.services.RepositoryService;
import com.privotec.mobile.acs.services.UtilsService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.CameraService;
import com.privotec.mobile.services.di.DIModule;
import com.privotec.mpandroid.GalleryActivity;
import com.privotec.mpandroid.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ImagePickerActivityBase extends Activity {

    /**
     * Intent extra keys read by this activity; the gallery button is shown unless this extra is
     * explicitly false, because it is read with a default of true.
     */
    public static final String EXTRA_SHOW_GALLERY_BUTTON = "showGalleryButton";

    /**
     * Chooses the camera facing in setCameraInfo. Opacity defaults to 255 and goes to setAlpha.
     * The flips mirror the overlay, and the target size is read on focus and forwarded to the
     * gallery.
     */
    public static final String EXTRA_FRONT_CAMERA = "frontCamera";
    public static final String EXTRA_OVERLAY_OPACITY = "overlayOpacity";
    public static final String EXTRA_OVERLAY_FLIP_X = "overlayFlipX";
    public static final String EXTRA_OVERLAY_FLIP_Y = "overlayFlipY";
    public static final String EXTRA_TARGET_SIZE_X = "targetSizeX";
    public static final String EXTRA_TARGET_SIZE_Y = "targetSizeY";

    /**
     * Static root view, replaced on every onCreate; the add* helpers and the capture flash add
     * their views to whichever instance was created last.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Initial layout sizes for the bar and the instruction text; setImageViewImageAndSize
     * overwrites them whenever the matching asset bitmap decodes.
     */
    public static final int imageBarWidthSize = 521;
    public static final int imageBarHeightSize = 119;
    public static final int imageInstuctionsWidthSize = 345;
    public static final int imageInstuctionsHeightSize = 29;

    protected Camera mCamera;
    protected CameraPreview mPreview;
    protected ImageView mOverlayImageView;
    /**
     * Overlay scale reported with a capture; setCameraInfo resets it to 1.0.
     */
    protected float mScaleFactor;
    /**
     * Current overlay position in view pixels; on focus it is set equal to mCenterPoint, so an
     * unmoved overlay reports a zero offset.
     */
    protected PointF mTranslationOffset;
    /**
     * Pre-scale shift applied when a flip is requested, so the mirrored overlay still lands in
     * positive view coordinates.
     */
    protected PointF mBaseOverlayTranslation;
    /**
     * View-size to design-size scale, negative on flipped axes; the capture callback divides
     * offsets by it to report them in design units.
     */
    protected PointF mBaseOverlayScale;
    // Rotation angle in degrees.
    // NOTE Rotation around the center of the image.
    protected float mRotationAngle;
    /**
     * Centred starting offset of the overlay, subtracted from mTranslationOffset when the offset
     * is reported.
     */
    protected PointF mCenterPoint;
    /**
     * Per-axis factor from asset pixel sizes to screen pixels; the image and button sizing helpers
     * multiply by it.
     */
    private PointF mCocosToAndroidFactor;
    ImageView mImgInstructionsText;
    /**
     * Overlay handed over through CameraService; null means no overlay, which selects the identity
     * transform in the capture result.
     */
    Bitmap mOverlay;
    View mRootView;
    OrientationEventListener mOrientationListener;

    /**
     * Display orientation in degrees set on the camera; also passed as the rotation when the
     * captured data is transformed.
     */
    protected int mRotation;
    /**
     * Index passed to Camera.open; it starts at the camera matching the requested facing and is
     * cycled by rotateCamera.
     */
    private int mCurrentCameraId;
    private boolean mIsCurrentCameraFrontFacing;

    /**
     * Output size from the intent extras; it is assigned only in onWindowFocusChanged, so a
     * capture relies on focus having been gained first.
     */
    protected Point mTargetSize;

    /**
     * These injected services are filled by injectCamera; if injection throws they stay null.
     */
    @Inject
    private ApplicationService applicationService;
    @Inject
    private RepositoryService mRepositoryService;
    @Inject
    private ConfigurationService mConfigurationService;
    @Inject
    private UtilsService mUtilsService;
    @Inject
    protected  AnalyticsService mAnalyticsService;
    @Inject
    private CameraService mCameraService;

    /**
     * Reads the system auto-rotate flag, where 1 means enabled and a missing value counts as 0. It
     * locks the activity to the configured axis, with sensor-driven flipping between the two
     * directions of that axis only when auto-rotate is on.
     */
    public void setOrientation() {

        boolean autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

        if(mConfigurationService.isLandscapeOrientation()) {
            if(autoRotate){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else{
            if(autoRotate){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * The Handler is created while the activity is constructed, so onChange runs on that thread's
     * looper and reapplies the orientation whenever the user toggles auto-rotate.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            setOrientation();
        }
    };

    /**
     * Runs once per takePicture. It plays the flash and starts finishing the activity, then
     * converts the JPEG data. finish only schedules the close, so the rest of the method still
     * runs.
     */
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            animateTakePicture();
            ImagePickerActivityBase.this.closeMe();

            ImagePickerWrapperJni callback = new ImagePickerWrapperJni();
            // The target is swapped in portrait before the transform, e.g. a 1024x768 target is
            // passed as 768x1024, but notifySuccessfulPick still gets the unswapped size.
            int rotation = mRotation;
            Point targetSizeRotated = new Point(mTargetSize.x, mTargetSize.y);
            if (!mConfigurationService.isLandscapeOrientation()) {
                targetSizeRotated = new Point(mTargetSize.y, mTargetSize.x);
            }
            Bitmap transformedBitmap = mUtilsService.transformBitmapData(data, targetSizeRotated, mIsCurrentCameraFrontFacing, rotation);

            int[] transformedBitmapData = mUtilsService.getBitmapPixels(transformedBitmap);
            // The bitmap is recycled only after its pixels were read into the int array handed to
            // the callback.
            transformedBitmap.recycle();

            if (mOverlay == null) {
                callback.notifySuccessfulPick(transformedBitmapData, mTargetSize.x, mTargetSize.y,
                        1.0f, 0.0f, 0.0f, 0.0f, false);
            } else {
                // The offsets are relative to the centred start and in design units, with y
                // negated so that up is positive. For example, with scale 1.5 and the overlay 30
                // px right of centre, x is 20.
                callback.notifySuccessfulPick(transformedBitmapData, mTargetSize.x, mTargetSize.y,
                        mScaleFactor,
                        (mTranslationOffset.x - mCenterPoint.x) / mBaseOverlayScale.x,
                        (-1.0f) * (mTranslationOffset.y - mCenterPoint.y) / mBaseOverlayScale.y,
                        mRotationAngle,
                        false);
            }
        }
    };

    /**
     * Plays the shutter sound and fades a full-screen layer from transparent to white in 150 ms.
     * After 200 ms it fades back over 250 ms. The layer is added last, so it draws above the
     * preview and the buttons.
     */
    private void animateTakePicture(){

        Cocos2dxHelper.playEffectWithPitch(mRepositoryService.resolveFilename("sounds/camera.mp3"), 1.0f, 0.0f, 1.0f, 1);

        ColorDrawable[] color = { new ColorDrawable(0x00000000), new ColorDrawable(0xFFFFFFFF) };
        final TransitionDrawable transition = new TransitionDrawable(color);

        FrameLayout flashFrame = new FrameLayout(ImagePickerActivityBase.this);
        RelativeLayout.LayoutParams flashFrameLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        flashFrame.setBackgroundColor(Color.parseColor("#00000000"));

        if (flashFrame != null) {
            relativeLayout.addView(flashFrame, flashFrameLayoutParams);
        }

        // The transition drawable replaces the plain transparent background, and the transition
        // animates this drawable.
        flashFrame.setBackgroundDrawable(transition);
        transition.startTransition(150);

        // The Handler is created on the thread running the capture callback, and the reverse fade
        // is posted to it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                transition.reverseTransition(250);
            }
        }, 200);
    }

    /**
     * Clears the shared transferred bitmap so a later picker does not pick up this overlay.
     * overridePendingTransition must follow finish directly for the fade to apply.
     */
    private void closeMe() {
        mCameraService.setBitmapToTransfer(null);
        ImagePickerActivityBase.this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Loads an asset by resolved path and sizes the view to the bitmap size times the factor, e.g.
     * 345 px wide at factor 1.5 gives 517. The view must already be added, because its layout
     * params are changed in place; if decoding fails the earlier size stays.
     */
    private void setImageViewImageAndSize(ImageView imageView, String imageName) {
        BitmapDrawable image = new BitmapDrawable(mRepositoryService.resolveFilename(imageName));

        imageView.setImageDrawable(image);

        if(image.getBitmap() != null)
        {
            int imageWidth = image.getBitmap().getWidth();
            int imageHeight = image.getBitmap().getHeight();

            imageView.getLayoutParams().width = (int)(imageWidth * mCocosToAndroidFactor.x);
            imageView.getLayoutParams().height = (int)(imageHeight * mCocosToAndroidFactor.y);
        }
    }

    /**
     * Builds a pressed/normal background from two assets. The pressed state is added first because
     * StateListDrawable uses the first matching entry, and the empty state set matches every
     * state. This replaces any earlier background resource, and the size follows the normal image.
     */
    private void setButtonImagesAndSize(Button button, String normalImageName, String pressedImageName) {
        BitmapDrawable normalImage = new BitmapDrawable(mRepositoryService.resolveFilename(normalImageName));
        BitmapDrawable pressedImage = new BitmapDrawable(mRepositoryService.resolveFilename(pressedImageName));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedImage);
        stateListDrawable.addState(new int[] {}, normalImage);
        button.setBackgroundDrawable(stateListDrawable);

        if(normalImage.getBitmap() != null)
        {
            int imageWidth = normalImage.getBitmap().getWidth();
            int imageHeight = normalImage.getBitmap().getHeight();

            button.setWidth((int)(imageWidth * mCocosToAndroidFactor.x));
            button.setHeight((int)(imageHeight * mCocosToAndroidFactor.y));
        }
    }

    /**
     * Routed to backPressed instead of super, so the system back key also logs the event, closes
     * with the fade and reports a cancellation.
     */
    @Override
    public void onBackPressed() {
        backPressed();
    }

    /**
     * Closes the activity before notifying the cancellation; the notification runs while the
     * finish is still pending.
     */
    private void backPressed(){
        mAnalyticsService.logEventWithParam("ImagePickerTake", "Action", "Back", false);
        Cocos2dxHelper.playEffectWithPitch(mRepositoryService.resolveFilename("sounds/button_tap_new.mp3"), 1.0f, 0.0f, 1.0f, 1);
        closeMe();

        ImagePickerWrapperJni callback = new ImagePickerWrapperJni();
        callback.notifyPickingCancelled();
    }

    /**
     * Balances registerObserver from onCreate, so the settings observer does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(rotationObserver);
    }

    /**
     * Resets the overlay transform state and computes the sizing factor. It must run before the
     * layout is built, because every sizing helper reads mCocosToAndroidFactor.
     */
    private void setCameraInfo(){
        mCurrentCameraId = 0;
        mScaleFactor = 1.0f;
        mTranslationOffset     = new PointF(0,0);
        mRotationAngle = 0.0f;

        mCocosToAndroidFactor = mUtilsService.getFactorFromCocosToAndroid((Activity)ImagePickerActivityBase.this);

        // Fires on every sensor orientation change while enabled in onResume;
        // setCameraDisplayOrientation does nothing while no camera is open.
        mOrientationListener = new OrientationEventListener(this.getApplicationContext(), SensorManager.SENSOR_DELAY_UI){
            @Override
            public void onOrientationChanged(int orientation) {
                ImagePickerActivityBase.this.setCameraDisplayOrientation();
            }
        };

        // Takes the first camera whose facing matches the request, e.g. front requested with back
        // at index 0 and front at index 1 gives 1; if none matches the index stays 0.
        boolean useFront = getIntent().getBooleanExtra(EXTRA_FRONT_CAMERA, false);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((!useFront && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    || (useFront && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                mCurrentCameraId = i;
                break;
            }
        }
    }

    /**
     * Watches the auto-rotate setting, with notifyForDescendants true, so rotationObserver
     * reapplies the orientation lock when it changes.
     */
    private void registerObserver() {
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true, rotationObserver);
    }

    private void injectCamera() {
        try {
            Injector injector = DI.createInjector(new DIModule(getApplicationContext()));
            injector.injectMembers(this);
        } catch (Exception e){
            if (Cocos2dxActivity.LOG_ENABLE)
                System.out.println("ImagePickerActivity - Injector failed.");
        }
    }

    /**
     * The four parent-align rules stretch the preview over the whole layout. It is added first, so
     * it sits beneath every other view.
     */
    private void addCameraPreviewToLayout(){
        RelativeLayout.LayoutParams cameraPreviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cameraPreviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cameraPreviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cameraPreviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cameraPreviewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mPreview = new CameraPreview(this);

        if (mPreview != null) {
            relativeLayout.addView(mPreview, cameraPreviewLayoutParams);
        }
    }

    /**
     * Bottom-left back button. Its skin comes from the resolved assets and replaces the resource
     * background, and a tap follows the same path as the system back key.
     */
    private void addButtonBackToLayout(){
        RelativeLayout.LayoutParams buttonBackLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        Button btnBack = new Button(this);

        btnBack.setBackgroundResource(R.drawable.image_picker_back);
        setButtonImagesAndSize(btnBack, "platform/camera/back.png", "platform/camera/back_press.png");
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                backPressed();
            }
        });

        if (btnBack != null) {
            relativeLayout.addView(btnBack, buttonBackLayoutParams);
        }
    }

    /**
     * Bottom-right gallery button. When disabled it is made INVISIBLE without a listener, so it is
     * not drawn and takes no taps.
     */
    private void addGalleryButtonToLayout(){
        boolean isButtonEnabled = getIntent().getBooleanExtra(EXTRA_SHOW_GALLERY_BUTTON, true);

        Button btnGallery = new Button(ImagePickerActivityBase.this);
        final RelativeLayout.LayoutParams galleryButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        galleryButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        galleryButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if (isButtonEnabled) {
            btnGallery.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAnalyticsService.logEventWithParam("ImagePickerTake", "Action", "PhotoAlbum", false);
                    Cocos2dxHelper.playEffectWithPitch(mRepositoryService.resolveFilename("sounds/button_tap_new.mp3"), 1.0f, 0.0f, 1.0f, 1);
                    // The target size is read from the intent at tap time, defaulting to 0, and
                    // passed to the gallery. Request code 0 returns through onActivityResult.
                    int targetX = getIntent().getIntExtra(EXTRA_TARGET_SIZE_X, 0);
                    int targetY = getIntent().getIntExtra(EXTRA_TARGET_SIZE_Y, 0);
                    Intent gallery = new Intent(ImagePickerActivityBase.this, GalleryActivity.class);
                    gallery.putExtra("com.privotec.mpandroid.galleryActivity.isOwner", false);
                    gallery.putExtra("com.privotec.mpandroid.galleryActivity.targetSizeX", targetX);
                    gallery.putExtra("com.privotec.mpandroid.galleryActivity.targetSizeY", targetY);
                    startActivityForResult(gallery, 0);
                }
            });

            btnGallery.setBackgroundResource(R.drawable.image_picker_close);
            setButtonImagesAndSize(btnGallery, "platform/camera/gallery.png", "platform/camera/gallery_press.png");
        } else {
            btnGallery.setVisibility(View.INVISIBLE);
        }

        if (btnGallery != null) {
            relativeLayout.addView(btnGallery, galleryButtonLayoutParams);
        }
    }

    /**
     * Bottom-centre capture button.
     */
    private void addButtonTakeToLayout(){
        RelativeLayout.LayoutParams buttonTakeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonTakeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonTakeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonTakeLayoutParams.addRule(RelativeLayout.LEFT_OF);

        final Button btnTake = new Button(this);

        btnTake.setBackgroundResource(R.drawable.image_picker_take);
        setButtonImagesAndSize(btnTake, "platform/camera/take.png", "platform/camera/take_press.png");
        btnTake.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAnalyticsService.logEventWithParam("ImagePickerTake", "Action", "Take", false);

                // takePicture is called only while a camera is open. The button is then disabled
                // so a second tap cannot start another capture before the callback closes the
                // activity.
                if(mCamera != null){
                    mCamera.takePicture(null, null, mPictureCallback);
                    btnTake.setEnabled(false);
                }
            }
        });

        if (btnTake != null) {
            relativeLayout.addView(btnTake, buttonTakeLayoutParams);
        }
    }

    /**
     * Top-right switch button, hidden and without a listener when the device reports at most one
     * camera.
     */
    private void addButtonRotateToLayout(){
        RelativeLayout.LayoutParams buttonRotateLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonRotateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonRotateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        Button btnRotate = new Button(this);

        if (Camera.getNumberOfCameras() <= 1) {
            btnRotate.setVisibility(View.INVISIBLE);
        } else {
            btnRotate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAnalyticsService.logEventWithParam("ImagePickerTake", "Action", "Rotate", false);
                    Cocos2dxHelper.playEffectWithPitch(mRepositoryService.resolveFilename("sounds/button_tap_new.mp3"), 1.0f, 0.0f, 1.0f, 1);
                    rotateCamera();
                }
            });

            btnRotate.setBackgroundResource(R.drawable.image_picker_switch);
            setButtonImagesAndSize(btnRotate, "platform/camera/rotate.png", "platform/camera/rotate_press.png");
        }

        if (btnRotate != null) {
            relativeLayout.addView(btnRotate, buttonRotateLayoutParams);
        }
    }

    /**
     * Full-size overlay view with MATRIX scaling, so the matrix set in onWindowFocusChanged alone
     * decides where the bitmap is drawn.
     */
    private void addOverlayImageViewToLayout(){
        mOverlayImageView = new ImageView(ImagePickerActivityBase.this);
        RelativeLayout.LayoutParams ImageBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mOverlayImageView.setScaleType(ImageView.ScaleType.MATRIX);

        if (mOverlayImageView != null) {
            relativeLayout.addView(mOverlayImageView, ImageBarLayoutParams);
        }
    }

    /**
     * Top-centre instruction text, hidden until animateInstructionsText. It is added before sizing
     * because setImageViewImageAndSize edits the layout params that addView attaches.
     */
    private void addImageInstructionsToLayout(){
        RelativeLayout.LayoutParams ImageInstructionsLayoutParams = new RelativeLayout.LayoutParams(imageInstuctionsWidthSize, imageInstuctionsHeightSize);
        ImageInstructionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ImageInstructionsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mImgInstructionsText = new ImageView(ImagePickerActivityBase.this);
        mImgInstructionsText.setVisibility(View.INVISIBLE);

        if (mImgInstructionsText != null) {
            relativeLayout.addView(mImgInstructionsText, ImageInstructionsLayoutParams);
        }

        mImgInstructionsText.setBackgroundResource(R.drawable.image_picker_instructions_text);
        setImageViewImageAndSize(mImgInstructionsText, "platform/camera/instructions_text.png");

    }

    /**
     * Bottom strip stretched with FIT_XY. It is added before the buttons so it draws beneath them,
     * and it is added before sizing for the same layout-params reason.
     */
    private void addImageBarToLayout(){
        RelativeLayout.LayoutParams ImageBarLayoutParams = new RelativeLayout.LayoutParams(imageBarWidthSize, imageBarHeightSize);
        ImageBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ImageBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ImageBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView imgBar = new ImageView(ImagePickerActivityBase.this);
        imgBar.setAdjustViewBounds(false);
        imgBar.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBar.setVisibility(View.VISIBLE);
        imgBar.setImageResource(R.drawable.image_picker_bar);

        if (imgBar != null) {
            relativeLayout.addView(imgBar, ImageBarLayoutParams);
        }

        setImageViewImageAndSize(imgBar, "platform/camera/bar.png");
    }

    /**
     * Top-left button that plays the instruction animation. It adds itself to the layout passed in
     * rather than to the static field, and this class's own build steps do not call it.
     */
    protected void addButtonInstructionsToLayout(RelativeLayout relLayout) {
        RelativeLayout.LayoutParams buttonInstructionsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonInstructionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonInstructionsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        Button btnInstructions = new Button(ImagePickerActivityBase.this);
        btnInstructions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAnalyticsService.logEventWithParam("ImagePickerTake", "Action", "Instructions", false);
                animateInstructionsText();
            }
        });

        btnInstructions.setBackgroundResource(R.drawable.image_picker_instructions);
        setButtonImagesAndSize(btnInstructions, "platform/camera/instructions.png",  "platform/camera/instructions_press.png");
        btnInstructions.setVisibility(View.VISIBLE);

        if (btnInstructions != null) {
            relLayout.addView(btnInstructions, buttonInstructionsLayoutParams);
        }
    }

    /**
     * Replaces the static root, so the add* helpers that follow must run after this call.
     */
    private void initRelativeLayout(){
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Call order is drawing order: the bar goes in first, beneath the four buttons.
     */
    private void addButtonsToLayout(){
        addImageBarToLayout();
        addButtonBackToLayout();
        addGalleryButtonToLayout();
        addButtonTakeToLayout();
        addButtonRotateToLayout();
    }

    /**
     * The overlay is added before the instruction text, so the text draws above the overlay; both
     * sit above the preview.
     */
    private void addImagesToLayout(){
        addOverlayImageViewToLayout();
        addImageInstructionsToLayout();
    }

    /**
     * Order matters here. Injection comes first because later steps use the services,
     * setCameraInfo precedes the layout because the sizing helpers read its factor, and the
     * finished root is set as content last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ImagePickerActivity", "onCreate start");
        super.onCreate(savedInstanceState);

        injectCamera();
        registerObserver();
        setOrientation();
        setCameraInfo();
        initRelativeLayout();
        addCameraPreviewToLayout();
        addImagesToLayout();
        addButtonsToLayout();

        setContentView(relativeLayout);
        Log.d("ImagePickerActivity", "onCreate end");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery returned RESULT_OK, so the picker closes as well
        if (resultCode == Activity.RESULT_OK) {
            closeMe();
        }
    }

    /**
     * Timeline: from 0 to 400 ms the text slides in from -100 of its own widths while fading in.
     * It holds until 3400 ms, then slides back and fades out by 3800 ms. Each tap restarts it.
     */
    private void animateInstructionsText() {
        mImgInstructionsText.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);

        int startOffset;
        int duration;

        int appearTime = 400;
        int disappearTime = 3000;

        // First sliding in
        Animation AppearTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -100.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        startOffset = 0;
        duration = appearTime ;

        AppearTranslateAnimation.setStartOffset(startOffset);
        AppearTranslateAnimation.setDuration(duration);

        animationSet.addAnimation(AppearTranslateAnimation);

        // Next fade animation
        AlphaAnimation AppearAlphaAnimation =   new AlphaAnimation(0.0f, 1.0f);

        startOffset = 0;
        duration = appearTime;

        AppearAlphaAnimation.setStartOffset(startOffset);
        AppearAlphaAnimation.setDuration(duration);

        animationSet.addAnimation(AppearAlphaAnimation);

        // Then translating back to the edge
        Animation disappearTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -100.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        startOffset = appearTime + disappearTime;
        duration = appearTime;

        disappearTranslateAnimation.setStartOffset(startOffset);
        disappearTranslateAnimation.setDuration(duration);

        animationSet.addAnimation(disappearTranslateAnimation);

        // Next hiding animation
        AlphaAnimation disappearAlphaAnimation =   new AlphaAnimation(1.0f, 0.0f);

        startOffset = appearTime + disappearTime;
        duration = appearTime;

        disappearAlphaAnimation.setStartOffset(startOffset);
        disappearAlphaAnimation.setDuration(duration);

        animationSet.addAnimation(disappearAlphaAnimation);

        // Fill-after keeps the final faded, off-screen state, since the view itself stays VISIBLE
        // after the first tap.
        animationSet.setFillAfter(true);

        mImgInstructionsText.startAnimation(animationSet);
    }

    /**
     * Hides the system UI on every focus gain. Overlay and target-size setup run only while
     * mOverlay is null, so with no transferred bitmap they repeat on each focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mUtilsService.hideSystemUI(getWindow());

            // Transfer overlay image.
            if (mOverlay == null) {
                mOverlay = mCameraService.getTransferedBitmap();
                if (mOverlay != null) {
                    mOverlayImageView.setImageBitmap(mOverlay);

                    int overlayOpacity = getIntent().getIntExtra(EXTRA_OVERLAY_OPACITY, 255);
                    mOverlayImageView.setAlpha(overlayOpacity);

                    Matrix t = new Matrix();

                    boolean flipX = getIntent().getBooleanExtra(EXTRA_OVERLAY_FLIP_X, false);
                    boolean flipY = getIntent().getBooleanExtra(EXTRA_OVERLAY_FLIP_Y, false);
                    final float IMAGE_WIDTH;
                    final float IMAGE_HEIGHT;
                    // Design space is 1024x768 in landscape and 768x1024 in portrait. The scale is
                    // the view size over it, e.g. a 1536 px wide view gives scaleX 1.5, negated on
                    // a flipped axis.
                    if(mConfigurationService.isLandscapeOrientation()) {
                        IMAGE_WIDTH  = 1024.0f;
                        IMAGE_HEIGHT = 768.0f;
                    }
                    else
                    {
                        IMAGE_WIDTH = 768.0f;
                        IMAGE_HEIGHT = 1024.0f;
                    }
                    float scaleX = mOverlayImageView.getWidth() / IMAGE_WIDTH * (flipX ? -1.0f : 1.0f);
                    float scaleY = mOverlayImageView.getHeight()/ IMAGE_HEIGHT * (flipY ? -1.0f : 1.0f);

                    mBaseOverlayTranslation = new PointF(0, 0);
                    // Translating by minus the bitmap size before a negative scale keeps a flip in
                    // range. A point x maps to (x - w)(-s) = (w - x)s, so 0..w becomes w·s..0.
                    if (flipY) {
                        mBaseOverlayTranslation.y = -mOverlay.getHeight();
                    }
                    if (flipX) {
                        mBaseOverlayTranslation.x = -mOverlay.getWidth();
                    }
                    t.postTranslate(mBaseOverlayTranslation.x, mBaseOverlayTranslation.y);

                    // Centres the overlay in design space. For example, width 512 in landscape
                    // with scaleX 1.5 gives (512 - 256) * 1.5 = 384; the half size uses integer
                    // division.
                    mTranslationOffset = new PointF( (IMAGE_WIDTH/2.0f - mOverlay.getWidth()/2) * scaleX
                                                     , (IMAGE_HEIGHT/2.0f - mOverlay.getHeight()/2) * scaleY );

                    mCenterPoint = new PointF(mTranslationOffset.x, mTranslationOffset.y);
                    mBaseOverlayScale = new PointF(scaleX, scaleY);
                    t.postScale(scaleX, scaleY);
                    mOverlayImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    mOverlayImageView.setImageMatrix(t);
                }

                // Transfer picture size.
                int targetX = getIntent().getIntExtra(EXTRA_TARGET_SIZE_X, 0);
                int targetY = getIntent().getIntExtra(EXTRA_TARGET_SIZE_Y, 0);
                mTargetSize = new Point(targetX, targetY);
            }
        }
    }

    /**
     * Asks for camera access only when it is missing. Request code 1 is the one
     * onRequestPermissionsResult checks.
     */
    private void requestPermissions() {
        Context applicationContext = getApplicationContext();
        if (!PermissionsManager.getInstance().hasSelfPermission(applicationContext, android.Manifest.permission.CAMERA, this)) {
            PermissionsManager.getInstance().requestAllPermissions(
                    this, PermissionsManager.getInstance().asArray(android.Manifest.permission.CAMERA), 1);
        }
    }

    /**
     * Only logs whether the grant arrived. Opening the camera is left to startPreview, which runs
     * on every resume.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode , String permissions[] , int[] grantResults) {

        final PermissionsManager permissionsManager = PermissionsManager.getInstance();

        if ((1 == requestCode) && permissionsManager.hasGranted(grantResults)) {
            Log.d("ImagePickerActivity" , "we got permissions for: = " + requestCode) ;
        } else {
            Log.d("ImagePickerActivity" , "we did not get permissions for: = " + requestCode) ;
        }
    }

    /**
     * Opens the selected camera and records whether it faces front, for mirroring the captured
     * data. If open throws, the error is only printed, mCamera stays null, the orientation step is
     * skipped and the preview gets null.
     */
    private void startPreview() {

        try {
            mCamera = Camera.open(mCurrentCameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId, info);
            mIsCurrentCameraFrontFacing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setCameraDisplayOrientation();

        mPreview.SetCamera(mCamera);
    }

    /**
     * Display orientation from sensor mounting and screen rotation. A back camera mounted at 90
     * with the screen at 0 gives 90. A front camera at 270 with the screen at 0 gives 270, then 90
     * after the mirror step.
     */
    private void setCameraDisplayOrientation() {
        if (mCamera != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCurrentCameraId, info);

            int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default:
                    break;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mRotation = (info.orientation + degrees) % 360;
                mRotation = (360 - mRotation) % 360;  // compensate the mirror
            } else {
                mRotation = (info.orientation - degrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(mRotation);
        }
    }

    /**
     * Release frees the device for the next Camera.open. The null reset lets the capture button
     * and the orientation listener see that no camera is open.
     */
    private void stopPreview()
    {
        if ( mCamera != null )
        {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Cycles through camera indices with wrap-around, e.g. with two cameras 1 goes to 0. The
     * current camera is released before the next one is opened.
     */
    private void rotateCamera() {
        stopPreview();

        mCurrentCameraId++;
        if (mCurrentCameraId >= Camera.getNumberOfCameras()) {
            mCurrentCameraId = 0;
        }

        startPreview();
    }

    /**
     * Requests the camera permission before onResume tries to open the camera, and hides the
     * system UI again.
     */
    @Override
    protected void onStart() {
        Log.d("ImagePickerActivity", "onStart start");
        super.onStart();
        requestPermissions();
        mUtilsService.hideSystemUI(getWindow());
        Log.d("ImagePickerActivity", "onStart end");
    }

    /**
     * Resets the preview before reopening the camera. The orientation listener is enabled only
     * after the camera is open, since its callback works on mCamera.
     */
    @Override
    protected void onResume() {
        Log.d("ImagePickerActivity", "onResume start");
        super.onResume();

        mPreview.reset();
        startPreview();
        mOrientationListener.enable();
        Log.d("ImagePickerActivity", "onResume end");
    }

    /**
     * Releases the camera on every pause so other apps and the next resume can open it, and stops
     * the sensor listener.
     */
    @Override
    protected void onPause() {
        Log.d("ImagePickerActivity", "onPause start");
        super.onPause();
        stopPreview();
        mOrientationListener.disable();
        Log.d("ImagePickerActivity", "onPause end");
    }


}
