/*
 * Saves screen captures or existing image files into the shared Pictures folder and builds a mail
 * chooser intent that can carry a screenshot or a recompressed image. Captures come from the
 * injected TakeScreenShotInterface through callbacks. cacheScreenShot keeps a Bitmap in
 * cachedScreenshot, and the next takeScreenShot writes that bitmap instead of capturing again.
 * When storage permission is missing, a save is parked in one of two pending fields until
 * saveAfterGettingPermissions runs it. setMainActivity and setScreenShotInterface must be called
 * first, because most paths dereference those fields.
 */
package com.privotec.mobile.acs.services;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Display;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Guice keeps one instance, so the pending save fields and cachedScreenshot are shared by every
 * caller.
 */
@Singleton
public class EmailComposerService {

	/**
	 * The activity supplies assets, logging, permission checks, display size and chooser launch,
	 * so a null here makes those paths throw.
	 */
	public void setMainActivity(BaseActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	public void setScreenShotInterface(TakeScreenShotInterface ssInterface){
		this.screenShotInterface = ssInterface;
	}

	/**
	 * Opens the path relative to the app's assets root and reads it whole through ReadTextFile. On
	 * any failure it returns null, and prints a message only when activity logging is enabled.
	 */
	public String getHTMLContents(String filename){
		AssetManager mngr = this.mainActivity.getAssets();
		InputStream is;
		try {
			is = mngr.open(filename);
			return this.ReadTextFile(is);
		} catch (IOException e) {
			if(this.mainActivity.isLogEnable()){
				System.out.println("Could not read File!!");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			if(this.mainActivity.isLogEnable()){
				System.out.println("Something's wrong in reading file");
				e.printStackTrace();
			}
		}
		return null;	
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
	 * platform default charset. After an IOException it returns whatever was read up to that
	 * point.
	 */
	public String ReadTextFile(InputStream is){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = is.read(buffer)) != -1) {
				bo.write(buffer, 0, len);
			}
			bo.close();
			is.close();
		} catch (IOException e) {
			if(this.mainActivity.isLogEnable()){
				System.out.println("Something's wrong in reading the file");
				e.printStackTrace();
			}
		}
		return bo.toString();
	}

	/**
	 * Each save sets at most one of these two fields; saveAfterGettingPermissions prefers the
	 * Runnable when both are set.
	 */
	private Runnable pendingForPermissionSaveAction;
	private Thread pendingForPermissionSaveThread;
	private boolean hasStoragePermission(){
		Context context = mainActivity.getApplicationContext();
		return PermissionsManager.getInstance().hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, mainActivity);
	}
	
	/**
	 * Request code 3 identifies this request to the activity's permission result handler. The
	 * returned value is re-checked right after the request call, and callers here ignore it.
	 */
	private boolean requestStoragePermissions() {
		Context context = mainActivity.getApplicationContext();
		if (!PermissionsManager.getInstance().hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, mainActivity)) {
			PermissionsManager.getInstance().requestAllPermissions(mainActivity, PermissionsManager.getInstance().asArray(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3);
		}
		
		return PermissionsManager.getInstance().hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, mainActivity);
	}
	
	/**
	 * width and height are percentages of the display, as the fallback sizing in takeScreenShot
	 * shows. The target name follows yyyyMMdd-hhmmss, where hh is the 12-hour clock.
	 */
	public void saveToPhotoGallery(final float originX, final float originY, final float width, final float height){
		
		File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		Date dateNow = new Date();
		SimpleDateFormat dateformatYYYYMMDD =  
			new SimpleDateFormat("yyyyMMdd-hhmmss");
		StringBuilder nowYYYYMMDD = new StringBuilder( dateformatYYYYMMDD.format(dateNow) );
		
		final File screenShotFile = new File(pictureDir, nowYYYYMMDD + ".jpg");
		// Any file with the same name is deleted first. takeScreenShot then writes the cached
		// bitmap if one exists, or captures anew. Only a successful write is handed to the media
		// scanner.
		final Thread saveScreenShotThread = new Thread() {
			@Override
            public void run() {
				if (checkExternalMedia()) {			
					screenShotFile.delete();
					takeScreenShot(screenShotFile.getAbsolutePath(), originX, originY, width, height, 
							new ScreenshotSavedDelegate() {
						
						@Override
						public void onScreenShotSaved(boolean val) {
							if (!val) {
								mainActivity.log("Screenshot wasn't created.");
							} else  {
				   				MediaScannerConnection.scanFile(
				                           applicationService.getContext(),
				                           new String[] { screenShotFile.getAbsolutePath() },
				                           null,
				                           new MediaScannerConnection.OnScanCompletedListener() {
				                       public void onScanCompleted(String path, Uri uri) {
				                       	mainActivity.log("ExternalStorageScanned " + path + ":");
				                       	mainActivity.log("ExternalStorage-> uri=" + uri);
				                       }
				               });
							}
						}
					});
				}
            }
        };
        
        // Without permission, the region is captured now into cachedScreenshot, so the later save
        // shows the screen as it was at request time. The permission prompt is raised only once
        // that capture completes. The thread stays unstarted until saveAfterGettingPermissions.
        if (!hasStoragePermission()) {
        	cacheScreenShot(originX, originY, width, height, new ScreenshotCachedDelegate() {
				
				@Override
				public void onScreenShotCached() {
					requestStoragePermissions();					
				}
			});
        	
        	pendingForPermissionSaveThread = saveScreenShotThread;
        } else {
        	saveScreenShotThread.start();
        	pendingForPermissionSaveThread = null;
        }
				
	}
	
	/**
	 * Moves an existing file into Pictures under a timestamped name with renameTo. When renameTo
	 * returns false, only a message is printed and nothing is scanned.
	 */
	public void saveToPhotoGallery(final String fileName) {
		final Runnable saveAction = new Runnable() {
			public void run() {
				File file = new File(fileName);
				File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				Date dateNow = new Date();
				SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyyMMdd-hhmmss");
				StringBuilder nowYYYYMMDD = new StringBuilder(dateformatYYYYMMDD.format(dateNow));

				File newFile = new File(pictureDir, nowYYYYMMDD + ".jpg");
				if (file.renameTo(newFile)) {
					System.out.println("File is moved successfuly!");
	
					MediaScannerConnection.scanFile(applicationService.getContext(), new String[] {newFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							mainActivity.log("ExternalStorageScanned " + path + ":");
							mainActivity.log("ExternalStorage-> uri=" + uri);
						}
					});
				} else {
					System.out.println("File is failed to move!");
				}
			}
		};
		
		if (!hasStoragePermission()) {
			// Calling run() rather than start() executes the permission request on the calling
			// thread before the action is parked.
			new Thread(new Runnable() {
				@Override
				public void run() {
					requestStoragePermissions();
				}
			}).run();
			pendingForPermissionSaveAction = saveAction;
		} else {
			saveAction.run();
			pendingForPermissionSaveAction = null;
		}
	}

	/**
	 * Permission is not re-checked here, so call this only after it has been granted. Both fields
	 * are cleared so a parked Thread is never started twice, which Thread forbids.
	 */
	public void saveAfterGettingPermissions(){
		if(pendingForPermissionSaveAction != null){
			pendingForPermissionSaveAction.run();
		} else if(pendingForPermissionSaveThread != null){
			pendingForPermissionSaveThread.start();
		}

		//clear 'pendings'
		pendingForPermissionSaveAction = null;
		pendingForPermissionSaveThread = null;
	}
	
	/**
	 * Sends a text/html ACTION_SEND intent whose body is HTML converted with Html.fromHtml. With
	 * an empty attachment path and takeCapture set, a screenshot goes to a fixed file in Pictures.
	 * With a non-empty path, that file is recompressed in place and attached.
	 */
	public void sendMail(final String mailTo, final String mailSubject, final String mailBody,
			final String attachmentFilePath, 
			final float originX, final float originY, final float width, final float height,
			final boolean takeCapture){
		
		File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		final File screenShotFile = new File(pictureDir, "PrivoTecScreenShot.jpg");
		Thread th =  new Thread() {
            public void run() {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBody));

                if(attachmentFilePath == null || attachmentFilePath.length() == 0){
	                if(takeCapture && checkExternalMedia()){			
	         			screenShotFile.delete();
						// EXTRA_STREAM is added inside the delegate. It reaches the chooser only
						// if the delegate has run before the intent is started below, which
						// happens at once when a cached bitmap exists.
						takeScreenShot(screenShotFile.getAbsolutePath(), 
								originX, originY, width, height, 
								new ScreenshotSavedDelegate() {
							
							@Override
							public void onScreenShotSaved(boolean val) {
								if (val) {
									if (!screenShotFile.exists()) {
										mainActivity.log("Screenshot wasn't created.");
									} else {
										intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenShotFile));
									}				                	
								}
							}
						});
	                }
                }
                else{
        			File dir = applicationService.getExternalFilesDir();
        			// dir is only checked for null and is not otherwise used when building the
        			// attachment.
        			if(dir != null){
	        	        final File attachmentFile = new File("", attachmentFilePath);
	        			if(attachmentFile.exists()){
	        				//recompress the attachment as JPEG at quality 60
	        	            Bitmap bmp = BitmapFactory.decodeFile(attachmentFilePath, null);
	                        // This overwrites the caller's file with a quality-60 JPEG. The file
	                        // is attached even when decoding or writing fails, as long as it
	                        // existed.
	                        if (bmp != null) try {
	                        	FileOutputStream fOut;
								fOut = new FileOutputStream(attachmentFilePath);
		                        bmp.compress(CompressFormat.JPEG, 60, fOut);
		                        fOut.flush();
		                        fOut.close();
							} catch (FileNotFoundException e) {
								System.out.println("Screenshot wasn't created.");
							} catch (IOException e) {
								System.out.println("Screenshot wasn't created.");
							}
	                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachmentFile));
	        			}
	                    else{
	                    	mainActivity.log("Screenshot wasn't created.");
	                    }
        			}
                }
                
				try{
                	mainActivity.runOnUiThread(new Runnable() {			
						@Override
						public void run() {
							// createChooser lets the user pick the sending app, and startActivity
							// must run on the UI thread, hence runOnUiThread.
							mainActivity.startActivity(Intent.createChooser(intent, "Send mail..."));		
						}
					});
				}
				catch(ActivityNotFoundException e){
					mainActivity.log("There are no email clients installed.");
				}
            }
        };
        th.start();	
		
	}

	/**
	 * Probes writability by creating DemoPicture.jpg in Pictures and leaving it there.
	 * createNewFile does not throw when the file already exists, so an earlier probe file also
	 * yields true.
	 */
	public boolean canSave(){
		if(checkExternalMedia()){
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File file = new File(path,"DemoPicture.jpg");
			try
			{	file.createNewFile();
			}
			catch (IOException e)
			{	e.printStackTrace();
			}
			
			return file.exists();
		}
		return false;
	}

	/**
	 * Only MEDIA_MOUNTED counts as usable, so a read-only mount or missing media yields false.
	 */
	public boolean checkExternalMedia(){
	      boolean mExternalStorageAvailable = false;
	      boolean mExternalStorageWriteable = false;
	      String state = Environment.getExternalStorageState();

	      if (Environment.MEDIA_MOUNTED.equals(state)) {
	          // Can read and write the media
	          mExternalStorageAvailable = mExternalStorageWriteable = true;
	      }
	      else
	          mExternalStorageAvailable = mExternalStorageWriteable = false;
	      
	      return mExternalStorageAvailable && mExternalStorageWriteable;
	}
	
	private BaseActivity mainActivity;
	@Inject
    ApplicationService applicationService;
	private TakeScreenShotInterface screenShotInterface;
	
	/**
	 * Formats the current time as MM-dd-yyyy_hh:mm in the PST zone, a 12-hour clock with no AM/PM
	 * marker.
	 */
	public String getDateTime(){
		DateFormat df = new SimpleDateFormat("MM-dd-yyyy_hh:mm");
		df.setTimeZone(TimeZone.getTimeZone("PST"));
		return df.format(new Date());
	}
	
	/**
	 * Filled by cacheScreenShot, then written and set back to null by takeScreenShot.
	 */
	private Bitmap cachedScreenshot;
	/**
	 * If the capture is null, a bitmap sized from the display percentage is filled with one solid
	 * color. For example, a 1080-pixel-wide display and width 50 give ceil(1080*50/100.0) = 540. A
	 * zero width or height gives a zero-sized bitmap, which createBitmap rejects.
	 */
	public void cacheScreenShot(final float originX, final float originY,
			final float width, final float height,
			final ScreenshotCachedDelegate delegate){
		screenShotInterface.takeScreenShot(originX, originY, width, height, new TakeScreenShotInterface.ScreenshotDelegate() {
			
			@Override
			public void onCapturedScreenShot(Bitmap screenshot) {
				cachedScreenshot = screenshot;
				
				if(cachedScreenshot == null){
					Log.d("Screenshot","Cached screenshot IS NULL(will be monochrome?)");
					Display display = mainActivity.getWindowManager().getDefaultDisplay();	
					int widthImage = (int) Math.ceil((display.getWidth() * width) / 100.0);
					int heightImage = (int) Math.ceil((display.getHeight() * height) / 100.0);
					Config conf = Config.ARGB_8888;
					cachedScreenshot = Bitmap.createBitmap(widthImage, heightImage, conf);
					cachedScreenshot.eraseColor(0xFFFF00FF);
				}
				// Compares every pixel to the top-left one; break leaves only the inner loop. The
				// result is only logged, and the delegate is called either way.
				boolean isMono = true;
				int color = cachedScreenshot.getPixel(0, 0);
				for(int x = 0; x < cachedScreenshot.getWidth(); x++){
					for(int y = 0; y < cachedScreenshot.getHeight(); y++){
						if(cachedScreenshot.getPixel(x, y) != color){
							isMono = false;
							break;
							
						}
					}
				}
				if(isMono){
					Log.d("Screenshot", "Cached screenshot is monochrome");
				}
				delegate.onScreenShotCached();
			}
		});		
	}
	
	/**
	 * Writes cachedScreenshot as a quality-80 JPEG, creating parent directories first. Any
	 * exception, including a null bitmap or a filename with no parent, returns false. Media
	 * scanning runs asynchronously after the true result is decided.
	 */
	public boolean saveCachedScreenShot(String filename) {
        try {
            File screenShotFile = new File(filename);
            screenShotFile.getParentFile().mkdirs();
            
            OutputStream fout = null;
            fout = new FileOutputStream(screenShotFile);
            cachedScreenshot.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            fout.flush();
            fout.close();
			MediaScannerConnection.scanFile(
			        applicationService.getContext(),
			        new String[] { screenShotFile.toString() }, 
			        null,
			        new MediaScannerConnection.OnScanCompletedListener() {
			     public void onScanCompleted(String path, Uri uri) {
			     	
			        mainActivity.log("ExternalStorageScanned " + path+ ":");
			        mainActivity.log("ExternalStorage-> uri=" + uri);
			     }
			 });
		    return true;
        } 
        catch (Exception e) {
            e.printStackTrace();
        }
        
		return false;

	}
	
	/**
	 * With a cached bitmap, the save happens synchronously, and the cache is cleared so the next
	 * call captures fresh. Otherwise, the capture callback writes and scans the file and reports
	 * true, or reports false on any exception, such as a bare filename whose getParentFile is
	 * null.
	 */
	public void takeScreenShot(final String filename, final float originX, final float originY, final float width, final float height, 
			final ScreenshotSavedDelegate delegate) {		
		if(cachedScreenshot != null){
			boolean val = saveCachedScreenShot(filename);
			cachedScreenshot = null;
			delegate.onScreenShotSaved(val);
		}
		else
		{	
			screenShotInterface.takeScreenShot(originX, originY, width, height, new TakeScreenShotInterface.ScreenshotDelegate() {
				@Override
				public void onCapturedScreenShot(Bitmap screenshot) {
					if(screenshot == null){
						Display display = mainActivity.getWindowManager().getDefaultDisplay();	
						int widthImage = (int) Math.ceil((display.getWidth() * width) / 100.0);
						int heightImage = (int) Math.ceil((display.getHeight() * height) / 100.0);
						Config conf = Config.ARGB_8888;
						screenshot = Bitmap.createBitmap(widthImage, heightImage, conf);
						screenshot.eraseColor(0xFFFF00FF);				
					}
		            try {
		                File screenShotFile = new File(filename);
		                screenShotFile.getParentFile().mkdirs();
		                
		                OutputStream fout = null;
		                fout = new FileOutputStream(screenShotFile);
		                screenshot.compress(Bitmap.CompressFormat.JPEG, 80, fout);
		                fout.flush();
		                fout.close();
		                
		   				MediaScannerConnection.scanFile(
		                           applicationService.getContext(),
		                           new String[] { screenShotFile.toString() }, 
		                           null,
		                           new MediaScannerConnection.OnScanCompletedListener() {
		                       public void onScanCompleted(String path, Uri uri) {
		                       	
		                       	mainActivity.log("ExternalStorageScanned " + path+ ":");
		                       	mainActivity.log("ExternalStorage-> uri=" + uri);
		                       }
		               });
		                
		                delegate.onScreenShotSaved(true);
		            } 
		            catch (Exception e) {
		                e.printStackTrace();
		                delegate.onScreenShotSaved(false);
		            }
				}
			});
		}		
	}
	
	/**
	 * Reports whether the JPEG was written; true does not wait for media scanning to finish.
	 */
	private interface ScreenshotSavedDelegate {
		public void onScreenShotSaved(boolean val);
	}
	/**
	 * Called once the capture is stored in cachedScreenshot, whether it came from the interface or
	 * the solid-color fallback.
	 */
	private interface ScreenshotCachedDelegate {
		public void onScreenShotCached();
	}
	
}
