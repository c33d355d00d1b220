/*
 * Starts the camera, gallery and image-picker screens from a stored activity and holds one bitmap
 * that can be retrieved later. setMainActivity must run before any launch or isCameraSupported
 * call, because each one builds its Intent or queries PackageManager through that activity.
 * pickImage stores the overlay with setBitmapToTransfer before starting the picker, and
 * getTransferedBitmap returns it. Because the class is a Guice singleton, every holder of the
 * service shares that one field. Options reach each screen as Intent extras added through static
 * wrappers that check for null.
 */
package com.privotec.mobile.services;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.mobile.acs.services.ApplicationService;
import com.privotec.mobile.acs.services.UtilsService;
import com.privotec.mobile.services.imagepicker.ImagePickerActivity;
import com.privotec.mobile.services.imagepicker.ImagePickerActivityWithOverlayManip;
import com.privotec.mpandroid.CameraActivity;
import com.privotec.mpandroid.GalleryActivity;

import java.io.IOException;

@Singleton
public class CameraService {
	
	private Activity mMainActivity;
	@Inject
	private ApplicationService	applicationService;
	@Inject 
	private UtilsService mUtilsService;
	/**
	 * This is a single slot: each pickImage call replaces the previous overlay, and a null overlay
	 * is stored as given.
	 */
	private Bitmap mBitmapToTransfer;
	
	public Bitmap getTransferedBitmap(){
		return mBitmapToTransfer;
	}
	
	public void setBitmapToTransfer(Bitmap bmp){
		mBitmapToTransfer = bmp;
	}
	
	public void setMainActivity(final Activity mainActivity){
		this.mMainActivity = mainActivity;
	}

	/**
	 * Starts CameraActivity with no extras, so the camera screen receives no size, overlay or
	 * camera options.
	 */
	public void takePicture() throws IOException{
		
		Intent cameraIntent = new Intent(mMainActivity,
				CameraActivity.class);
		
		safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mMainActivity, cameraIntent);
	}
	
	/**
	 * Sends isOwner as true plus both target sizes. These use fully qualified extra keys, unlike
	 * the short keys pickImage uses, so each receiving activity must read the matching names.
	 */
	public void pickFromGallery(final int targetSizeX, final int targetSizeY) throws IOException{
		
		Intent cameraIntent = new Intent(mMainActivity,
				GalleryActivity.class);
		
		safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(cameraIntent, "com.privotec.mpandroid.galleryActivity.isOwner", true);
    	safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(cameraIntent, "com.privotec.mpandroid.galleryActivity.targetSizeX", targetSizeX);
    	safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(cameraIntent, "com.privotec.mpandroid.galleryActivity.targetSizeY", targetSizeY);
		
		safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mMainActivity, cameraIntent);
	}
	
	/**
	 * True when the device reports a back camera (FEATURE_CAMERA) or a front camera. mMainActivity
	 * must already be set, or the PackageManager lookup throws a NullPointerException.
	 */
	public boolean isCameraSupported(){
		return (mMainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) || 
        		mMainActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
	}
	
	/**
	 * overlayManipulation is not sent as an extra; it only picks the class, either
	 * ImagePickerActivityWithOverlayManip or ImagePickerActivity. The remaining flags and sizes
	 * travel as extras under short keys.
	 */
	public void pickImage(final Bitmap overlay, boolean overlayManipulation,
			boolean overlayFlipX, boolean overlayFlipY, int overlayOpacity,
			boolean frontCamera, boolean showGalleryButton, int targetSizeX, int targetSizeY){
		
		// The overlay is stored before the activity starts, so getTransferedBitmap already returns
		// it once the picker is running.
		setBitmapToTransfer(overlay);
		
		Class activityToRun = ImagePickerActivity.class;
		
		if (overlayManipulation){
			activityToRun = ImagePickerActivityWithOverlayManip.class;
		}
		Intent imagePickerIntent = new Intent(mMainActivity, activityToRun);
		
		safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(imagePickerIntent, "overlayFlipX", overlayFlipX);
		safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(imagePickerIntent, "overlayFlipY", overlayFlipY);
		safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(imagePickerIntent, "overlayOpacity", overlayOpacity);
		
		safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(imagePickerIntent, "frontCamera", frontCamera);
		safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(imagePickerIntent, "showGalleryButton", showGalleryButton);
		
		safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(imagePickerIntent, "targetSizeX", targetSizeX);
		safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(imagePickerIntent, "targetSizeY", targetSizeY);
		
		safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mMainActivity, imagePickerIntent);
		// This must follow startActivity, because overridePendingTransition sets the fade-in and
		// fade-out for the transition that was just requested.
		mMainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

	}

	// Starts the activity unless the intent is null
	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * Boolean overload: logs, then returns putExtra's result, which is the same Intent. A null
	 * Intent yields a DexBridge empty object instead. Callers ignore the return value, so the
	 * extras land on the Intent they passed in.
	 */
	public static Intent safedk_Intent_putExtra_953d7b916bcb76133b3109abc28b3fc0(Intent intent, String name, boolean value) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.putExtra(name, value);
	}

	/**
	 * Int overload with the same behaviour as the boolean one: it logs, delegates to putExtra, and
	 * returns an empty object for a null Intent.
	 */
	public static Intent safedk_Intent_putExtra_b31e690a1e346846dff74fe73f780049(Intent intent, String name, int value) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;I)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.putExtra(name, value);
	}
	
}
