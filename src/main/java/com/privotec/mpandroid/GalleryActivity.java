/*
 * Lets the user pick a local image from the gallery and returns it to native code, both as a pixel
 * array and as camera.jpg in the app's external files directory. The caller's intent supplies a
 * target width and height plus an owner flag. onCreate injects UtilsService and launches the
 * picker. onActivityResult reads EXIF orientation from the image's file path, has UtilsService
 * scale and rotate the image, then writes the JPEG and sends notifications through
 * ActionUtilsWrapperJni and ImagePickerWrapperJni. mUtilsService is only set by the injection in
 * onCreate, so that injection must succeed before a picked image can be processed.
 */
package com.privotec.mpandroid;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;
import com.privotec.mobile.acs.services.UtilsService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.di.DIModule;
import com.privotec.mobile.services.imagepicker.ImagePickerWrapperJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GalleryActivity extends Activity 
{	
	/**
	 * Filled by injectMembers in onCreate, not by a constructor.
	 */
	@Inject
	private UtilsService mUtilsService;
	
	/**
	 * Extra keys read from the launching intent in onActivityResult.
	 */
	public static final String IS_OWNER    = "com.privotec.mpandroid.galleryActivity.isOwner";
	public static final String TARGET_SIZE_X = "com.privotec.mpandroid.galleryActivity.targetSizeX";
	public static final String TARGET_SIZE_Y = "com.privotec.mpandroid.galleryActivity.targetSizeY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try
        {
            // Exceptions are caught so the picker still opens, and they are only logged when
            // Cocos2dxActivity.LOG_ENABLE is set.
            Injector injector = DI.createInjector(new DIModule(getApplicationContext()));
            injector.injectMembers(this);
        }
        catch (Exception e)
        {
            if (Cocos2dxActivity.LOG_ENABLE)
                System.out.println("ImagePickerActivity - Injector failed.");
        }
		        
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
	    photoPickerIntent.setType("image/*");
	    photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
	    
	    startActivityForResult(photoPickerIntent, 0);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        
        boolean isOwner		 = getIntent().getBooleanExtra(IS_OWNER, false);
        // Both target sizes default to 0 when the caller omits them.
        int widthResolution  = getIntent().getIntExtra(TARGET_SIZE_X, 0);
    	int heightResolution = getIntent().getIntExtra(TARGET_SIZE_Y, 0);
        
        if(resultCode == RESULT_OK)
        {
        	Uri selectedImage = data.getData();
        	String[] filePathColumn = {MediaStore.Images.Media.DATA};

        	// The DATA column gives a filesystem path, which ExifInterface needs. The image bytes
        	// themselves are read through the content URI further down.
        	Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        	cursor.moveToFirst();
        	
        	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        	
        	String filePath = cursor.getString(columnIndex);
        	cursor.close();

        	Point targetSize = new Point(widthResolution, heightResolution);
        	// For 90 and 270 degree EXIF orientations the target is swapped to match the stored
        	// pixel layout. A 1024x768 target becomes 768x1024 for a ROTATE_90 image. Flipped or
        	// transposed orientations match no case and keep rotation 0.
        	Point targetSizeRotated = new Point(targetSize);
        	int rotation = 0;

        	try
        	{
        		ExifInterface exif = new ExifInterface(filePath);
        		int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        		switch (exifRotation)
        		{
        		case ExifInterface.ORIENTATION_NORMAL:
        			rotation = 0;
        			break;
        		case ExifInterface.ORIENTATION_ROTATE_90:
        			rotation = 90;
        			targetSizeRotated = new Point(targetSize.y, targetSize.x);
        			break;
        		case ExifInterface.ORIENTATION_ROTATE_180:
        			rotation = 180;
        			break;
        		case ExifInterface.ORIENTATION_ROTATE_270:
        			rotation = 270;
        			targetSizeRotated = new Point(targetSize.y, targetSize.x);
        			break;
        		}
        	}
        	catch (Exception e)
        	{
        		// If EXIF cannot be read, processing continues with no rotation and the unswapped
        		// target.
        		e.printStackTrace();
        	}

        	Bitmap transformedImage = null;
        	try
        	{
	        	InputStream is = this.getContentResolver().openInputStream(selectedImage);
	            transformedImage = mUtilsService.transformBitmapData(is, targetSizeRotated, false, rotation);
        	}
        	catch (Exception e)
        	{
        		e.printStackTrace();
        	}
        	
            // A failed transform ends the activity without setting a result and without a cancel
            // notification.
            if(transformedImage == null) {
                finish();
                return;
            }
        	
        	int[] transformedImageData = mUtilsService.getBitmapPixels(transformedImage);
        	
        	// This is the same output file CameraActivity writes, so native code receives a picked
        	// image the same way as a photo.
        	File file = new File(getExternalFilesDir(null), "camera.jpg");
        	if (file.exists())
    			file.delete();

    		try
    		{
    			FileOutputStream out = new FileOutputStream(file);

    			transformedImage.compress(Bitmap.CompressFormat.JPEG, 80, out);

    			out.flush();
    			out.close();

    			ActionUtilsWrapperJni wrapper = new ActionUtilsWrapperJni();
    			wrapper.notifyCameraTookPicture();
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
        	
        	ImagePickerWrapperJni callback = new ImagePickerWrapperJni();
            // The unrotated target size is reported to native code, not targetSizeRotated.
            callback.notifySuccessfulPick(transformedImageData, targetSize.x, targetSize.y, 1.0f, 0, 0, 0, false);

        }
        else if(isOwner)
        {
        	ImagePickerWrapperJni callback = new ImagePickerWrapperJni();
            callback.notifyPickingCancelled();
        }
        
        // The picker's result code, OK or cancelled, is passed back to the caller with an empty
        // intent.
        Intent returnIntent = new Intent();
        setResult(resultCode,returnIntent);
        
        finish();
	}
}
