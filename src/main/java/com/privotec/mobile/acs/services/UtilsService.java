package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.google.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen and bitmap helpers shared by the activities.
 */
@Singleton
public class UtilsService {

	/**
	 * The game's design size in landscape; portrait swaps the two.
	 */
	public static final float DESIGN_LONG_SIDE = 1024.0f;
	public static final float DESIGN_SHORT_SIDE = 768.0f;

	private Activity mMainActivity;

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}

	/**
	 * Full screen: hides the status and navigation bars until the user swipes them in.
	 */
	public void hideSystemUI(Window window) {
		// The immersive sticky flag needs API 19, so older versions keep their bars.
		if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public Bitmap transformBitmapData(InputStream in, Point targetSize, boolean mirror, int rotation) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The stream is read to its end but not closed here, so the caller still owns it.
			return transformBitmapData(out.toByteArray(), targetSize, mirror, rotation);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Decodes an image, scales and crops it around its centre to fill targetSize exactly, mirrors it
	 * left to right when asked, then turns it clockwise by rotation degrees (a quarter turn swaps
	 * the result's width and height).
	 *
	 * @return the new bitmap, or null when the data is not an image or the size is empty
	 */
	public Bitmap transformBitmapData(byte[] data, Point targetSize, boolean mirror, int rotation) {
		if (data == null || targetSize == null || targetSize.x <= 0 || targetSize.y <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// Decode at the smallest power-of-two reduction that still covers the target.
		int sampleSize = 1;
		// For a 4000x3000 image and a 600x900 target this stops at 4, giving a 1000x750 decode. A
		// factor of 8 would give 500x375, which is too small.
		while (options.outWidth / (sampleSize * 2) >= targetSize.x
				&& options.outHeight / (sampleSize * 2) >= targetSize.y) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (source == null) {
			return null;
		}

		// The larger factor makes the crop fill both sides of the target. With the 1000x750 decode
		// and a 900x600 target, scale 0.9 keeps all 1000 columns and 667 of the 750 rows, starting
		// at row 41.
		float scale = Math.max((float) targetSize.x / source.getWidth(), (float) targetSize.y / source.getHeight());
		// min keeps rounding from reaching past the edge of the source.
		int cropWidth = Math.min(source.getWidth(), Math.round(targetSize.x / scale));
		int cropHeight = Math.min(source.getHeight(), Math.round(targetSize.y / scale));
		int cropX = (source.getWidth() - cropWidth) / 2;
		int cropY = (source.getHeight() - cropHeight) / 2;

		Matrix matrix = new Matrix();
		// The crop is scaled back to the exact target size. A negative x scale mirrors, and
		// createBitmap moves the mapped bounds to the origin, so no translation is needed. The
		// rotation is posted after the mirror, so the mirror applies to the image before it turns.
		matrix.postScale((float) targetSize.x / cropWidth * (mirror ? -1 : 1), (float) targetSize.y / cropHeight);
		matrix.postRotate(rotation);
		Bitmap result = Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight, matrix, true);
		// createBitmap may return the source itself when the matrix changes nothing. Recycling it
		// then would destroy the result.
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	/**
	 * @return the pixels row by row, as ARGB colours
	 */
	public int[] getBitmapPixels(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A 1024x768 bitmap needs 786,432 ints, about 3 MB.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}

	/**
	 * @return how many screen pixels one unit of the game's design size spans, on each axis
	 */
	public PointF getFactorFromCocosToAndroid(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The orientation comes from the current metrics, so a square screen counts as landscape.
		// A 1920x1080 screen gives 1.875 by 1.40625.
		boolean landscape = dm.widthPixels >= dm.heightPixels;
		float designWidth = landscape ? DESIGN_LONG_SIDE : DESIGN_SHORT_SIDE;
		float designHeight = landscape ? DESIGN_SHORT_SIDE : DESIGN_LONG_SIDE;
		return new PointF(dm.widthPixels / designWidth, dm.heightPixels / designHeight);
	}
}
