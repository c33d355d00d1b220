/*
 * Captures a photo with the system camera app, shrinks and rotates it, and saves it as camera.jpg
 * in the app's external files directory. onCreate starts the capture request, and onActivityResult
 * then processes the raw file the camera wrote. After the JPEG is written, native code is told
 * through ActionUtilsWrapperJni that a picture is ready. The activity finishes whether or not
 * capture succeeded.
 */
package com.privotec.mpandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privotec.mobile.acs.services.ActionUtilsWrapperJni;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The camera app is told to write the full-size photo to raw.jpg, and onActivityResult
		// later reads it back from that same path.
		super.onCreate(savedInstanceState);
		
		//Create intent to capture picture
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//Assign output file
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getExternalFilesDir(null), "raw.jpg")));
		//Start the activity
		startActivityForResult(takePictureIntent, 0);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);
        
        // Bounds used only to choose the sample size, not as exact output dimensions.
        final int imageWidth  = 1024;
        final int imageHeight = 768;
        
        if (resultCode == RESULT_OK) 
        {        	
        	//Get raw image file name
        	String rawImageName = new String(getExternalFilesDir(null) + "/raw.jpg");
        	
    		// This first decode only reads the dimensions into options.outWidth and outHeight and
    		// allocates no pixels.
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(rawImageName, options);
    		
    		options.inSampleSize = 1;

    		if (options.outHeight > imageHeight || options.outWidth > imageWidth) 
    		{
    			// Each axis ratio is rounded, and the larger one wins, so neither side ends up far
    			// above its bound. For a 3264x2448 photo, both round(3.19) give 3, so inSampleSize
    			// is 3.
    			final int heightRatio = Math.round((float)options.outHeight / (float)imageHeight);
    			final int widthRatio  = Math.round((float)options.outWidth / (float)imageWidth);
    			options.inSampleSize = (heightRatio > widthRatio ? heightRatio : widthRatio);
    		}

    		options.inJustDecodeBounds = false;
    		// RGB_565 uses two bytes per pixel and has no alpha, halving memory compared with
    		// ARGB_8888.
    		options.inPreferredConfig = Bitmap.Config.RGB_565;

    		Bitmap image = BitmapFactory.decodeFile(rawImageName, options);
    		
    		Bitmap bitmap = image;
    		
    		// After the real decode, outWidth and outHeight hold the sampled bitmap's size, so the
    		// whole bitmap is rotated. Portrait images are turned 90 degrees to landscape.
    		if (options.outHeight > options.outWidth)
    		{
    			Matrix matrix = new Matrix();

    			matrix.postRotate(90);

    			bitmap = Bitmap.createBitmap(image, 0, 0, options.outWidth, options.outHeight, matrix, true);
    		}

    		// Any earlier camera.jpg is removed before the new image is written.
    		File file = new File(getExternalFilesDir(null), "camera.jpg");
    		
    		if (file.exists())
    			file.delete();

    		try
    		{
    			FileOutputStream out = null;

    			out = new FileOutputStream(file);

    			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

    			out.flush();
    			out.close();
    			
    			ActionUtilsWrapperJni wrapper = new ActionUtilsWrapperJni();
    			wrapper.notifyCameraTookPicture();
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();
    		}
        }
        
        // Runs for both success and cancel, so control always returns to the caller.
        finish();
	}
}
