/*
 * Exercises the app services that native code calls, under Robolectric, after MainActivity is
 * built up to visible. Each test calls launch, directly or through openPicker, before fetching
 * services from the DI root injector, because that injector is filled in onCreate. Results are
 * checked on Android shadows (alarms, notifications, started activities, dialogs, cameras,
 * recorders) and in NativeLog, where calls into native code are recorded as text. launch fills the
 * shared app and activity fields, and tearDown uses them to take the activity down after each
 * test. startNext turns a start request that one activity recorded into a running controller for
 * the activity it names.
 */
package com.privotec.mpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privotec.mobile.acs.services.EmailComposerService;
import com.privotec.mobile.acs.services.LocalNotificationService;
import com.privotec.mobile.acs.services.ProgressDialogService;
import com.privotec.mobile.acs.services.UserDataService;
import com.privotec.mobile.acs.services.WebViewService;
import com.privotec.mobile.acs.services.di.DI;
import com.privotec.mobile.services.AudioManagerService;
import com.privotec.mobile.services.AudioRecorder;
import com.privotec.mobile.services.CameraService;
import com.privotec.mobile.services.WebViewActivity;
import com.privotec.mobile.services.imagepicker.ImagePickerActivityBase;
import com.privotec.mobile.services.imagepicker.ImagePickerActivityWithOverlayManip;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The app services the native game calls (here the test plays the game's part), run from the app's start:
 * MainActivity launched as in MainActivityTest, the services it wired taken from the root injector, and the
 * results read where the game hears them (the native stand-in's log).
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

	/**
	 * Null until launch runs. tearDown checks it, so a test that fails before launching does not
	 * also fail in teardown.
	 */
	private ActivityController<MainActivity> app;
	private MainActivity activity;

	@After
	public void tearDown() {
		if (app != null) {
			// Pause, stop and destroy run in the order Android uses, so services tied to the
			// activity lifecycle can release what they hold between tests.
			app.pause().stop().destroy();
		}
	}

	/**
	 * Creates, starts, resumes and shows MainActivity, and stores both the controller and the
	 * activity for the test and for tearDown.
	 */
	private MainActivity launch() {
		// the services are wired in onCreate; these jobs don't wait for the publishing SDK (first window focus)
		app = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		// The activity behind the controller, used as the Context for system services and as the
		// object whose started activities and permission requests are inspected.
		activity = app.get();
		return activity;
	}

	/** MainActivity's first window focus: the publishing SDK starts with a cached configuration naming a Flurry key. */
	private void startPsdkWithFlurry() throws Exception {
		// Caches an analytics configuration before focus arrives, so the publishing SDK finds it
		// when it starts.
		AnalyticsTest.cacheAnalytics(AnalyticsTest.flurryKey());
		// NativeLog can already hold ready entries from earlier work, so the count is taken first
		// and the wait looks for one more than this.
		int ready = NativeLog.count(NativeLog.PSDK_READY);
		app.windowFocusChanged(true);
		// Up to 15 seconds, because the SDK starts on focus and reports ready asynchronously.
		assertTrue(NativeLog.awaitMore(NativeLog.PSDK_READY, ready, 15000));
	}

	private static <T> T service(Class<T> type) {
		// Only meaningful after launch, since onCreate is where the instances are bound.
		return DI.getRootInjector().getInstance(type);
	}

	private static void idle() {
		// Runs every task queued on the paused main looper, such as notification posts or dialog
		// changes that services hand to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The arguments of the last call to {@code call} the native stand-in saw. */
	private static String lastArgs(String call) throws Exception {
		// The whole log text is read each time, and the last occurrence is used, so earlier calls
		// to the same method do not interfere.
		String log = NativeLog.read();
		int at = log.lastIndexOf(call + "(");
		assertTrue(call + " reached the game", at >= 0);
		// The arguments run from just after the opening parenthesis to the first
		// close-parenthesis-and-newline after it. For a logged line f("a", 1) followed by a
		// newline, this returns "a", 1 with its quotes.
		return log.substring(at + call.length() + 1, log.indexOf(")\n", at));
	}

	/** Starts the activity the given one asked for, as Android would. */
	private static <A extends Activity> ActivityController<A> startNext(Activity from, Class<A> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
		// one start request.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible with the same intent the app
		// built, so extras reach the new activity as on a device.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void writeJpeg(File file, int width, int height) throws Exception {
		// Creates missing parent directories first, because ImageIO.write does not. The image is a
		// new RGB BufferedImage, so all its pixels are zero.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	// ---- 1. local notifications ----

	@Test
	public void notificationScheduledFiresInBackgroundAndTapReachesGame() throws Exception {
		launch();
		LocalNotificationService notifications = service(LocalNotificationService.class);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service takes times in whole seconds, so the trigger time is 60 seconds ahead in
		// seconds. The alarm check below multiplies by 1000 to compare in milliseconds.
		int at = (int) (System.currentTimeMillis() / 1000) + 60;

		notifications.scheduleNotification("daily", at, "Come back", "sounds/camera.mp3", "level=3");
		notifications.scheduleNotification("weekly", at + 10, "New levels", "sounds/camera.mp3", "pack=2");
		List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		assertEquals(at * 1000L, scheduled.get(0).triggerAtTime);
		// Each scheduled id is kept in UserDataService under LocalNotification_ plus its name.
		// Here the two schedules get 1000 and 1001 in call order.
		assertEquals("1000", service(UserDataService.class).get("LocalNotification_daily"));
		assertEquals("1001", service(UserDataService.class).get("LocalNotification_weekly"));

		// Paused, the activity counts as in the background, so a firing alarm must post a system
		// notification instead of calling the game straight away.
		app.pause();
		// Sends the alarm's PendingIntent by hand, as AlarmManager would at the trigger time.
		scheduled.get(0).operation.send();
		idle();
		// Both notifications are read with id 0. The second read returns the newer one, which
		// replaces the first under that id.
		Notification first = shadowOf(manager).getNotification(0);
		assertEquals("Come back", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// the sound is the game's file, which a player can open
		assertTrue(activity.getContentResolver().openInputStream(first.sound).read() != -1);
		scheduled.get(1).operation.send();
		idle();
		Notification second = shadowOf(manager).getNotification(0);
		// The second notification uses the inbox style and lists both texts. The second line,
		// index 1, is the newest text.
		CharSequence[] lines = second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
		assertEquals("inbox style from the second", 2, lines.length);
		assertEquals("New levels", lines[1].toString());

		// the tap opens MainActivity, which hands the notification to the game
		second.contentIntent.send();
		// The tap intent is recorded on the application shadow, not on the activity, because the
		// PendingIntent was sent from outside the activity.
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		int tapped = NativeLog.count("LocalNotificationCallback.notificationTapped(");
		// newIntent then resume delivers the tap to the running MainActivity as Android would. The
		// game hears it only after resume, as the count check shows.
		app.newIntent(tap);
		app.resume();
		assertEquals(tapped + 1, NativeLog.count("LocalNotificationCallback.notificationTapped("));
		// Name, text and payload come back as scheduled. The final argument is 2 on this
		// background path, against 3 in the foreground test below.
		assertEquals("\"weekly\", \"New levels\", \"pack=2\", 2", lastArgs("LocalNotificationCallback.notificationTapped"));
	}

	@Test
	public void notificationInForegroundGoesToGameAndRemovalCancels() throws Exception {
		launch();
		LocalNotificationService notifications = service(LocalNotificationService.class);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		int at = (int) (System.currentTimeMillis() / 1000) + 60;
		// An empty sound string is accepted when scheduling.
		notifications.scheduleNotification("daily", at, "Come back", "", "x");

		// The activity is still resumed here, so firing goes straight to the game, with 3 as the
		// last argument, and no system notification is posted.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		idle();
		assertEquals("\"daily\", \"Come back\", \"x\", 3", lastArgs("LocalNotificationCallback.notificationTapped"));
		assertEquals(0, shadowOf(manager).size());

		// Taken before a second alarm exists, so the intent checked for cancellation is the daily
		// one, not the one scheduled next.
		PendingIntent pending = shadowOf(alarms).peekNextScheduledAlarm().operation;
		notifications.scheduleNotification("other", at, "Other", "", "y");
		// Removing by name cancels that alarm's PendingIntent and deletes its stored id, while
		// "other" keeps its entry until removeAllNotification clears it.
		notifications.removeNotification("daily");
		assertTrue(shadowOf(pending).isCanceled());
		assertNull(service(UserDataService.class).get("LocalNotification_daily"));
		notifications.removeAllNotification();
		assertNull(service(UserDataService.class).get("LocalNotification_other"));
	}

	// ---- 2. mail, screenshot and gallery save ----

	@Test
	public void mailChooserCarriesSubjectBodyRecipientAndScreenshot() throws Exception {
		// The screenshot goes to the public Pictures directory, which needs external storage to
		// report as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		// Arguments are the recipient, subject, HTML body, a null argument, four ints and a flag,
		// in the service's order.
		service(EmailComposerService.class).sendMail("friend@example.org", "My score", "<b>100</b> points", null,
				0, 0, 50, 50, true);
		// The chooser is started asynchronously, so the test polls for up to 5 seconds instead of
		// checking once.
		assertTrue(NativeLog.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("friend@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("My score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body reaches the mail as text with its tags removed: bold 100 plus points
		// becomes 100 points after trimming.
		assertEquals("100 points", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PrivoTecScreenShot.jpg");
		// The mail's attachment is the screenshot file PrivoTecScreenShot.jpg in Pictures, given
		// as a file Uri, and the file must be non-empty.
		assertEquals(Uri.fromFile(shot), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shot.length() > 0);
	}

	@Test
	public void galleryScreenshotWaitsForStoragePermissionCode3() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		EmailComposerService mail = service(EmailComposerService.class);

		mail.saveToPhotoGallery(0, 0, 50, 50);
		// Without write permission, the save first asks for storage permission with request code
		// 3, which MainActivity's permission result routes back to this service.
		assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denied save would show up asynchronously if at all. The short sleep gives any
		// background work a chance before checking that nothing was written.
		Thread.sleep(200);
		assertEquals("a denial saves nothing", 0, saved(pictures).size());

		// The shadow grant is needed as well as the result callback, because the save goes on to
		// check the permission before writing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(3, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue("the grant finishes the save", NativeLog.await(() -> saved(pictures).size() == 1, 5000));

		// with the permission a file is moved in at once
		File file = new File(activity.getFilesDir(), "card.jpg");
		writeJpeg(file, 8, 8);
		// Deleted first so the count of timestamp-named files checks only the save from a path.
		saved(pictures).get(0).delete();
		mail.saveToPhotoGallery(file.getPath());
		// With the permission already held, the path variant saves at once and moves the file, so
		// the source no longer exists.
		assertFalse(file.exists());
		assertEquals(1, saved(pictures).size());
	}

	/**
	 * Counts only files named with eight digits, a dash and six digits, plus .jpg. listFiles
	 * returns null when the directory is missing, so that case counts as empty.
	 */
	private static List<File> saved(File dir) {
		List<File> files = new ArrayList<>();
		File[] all = dir.listFiles();
		for (File f : all == null ? new File[0] : all) {
			if (f.getName().matches("\\d{8}-\\d{6}\\.jpg")) {
				files.add(f);
			}
		}
		return files;
	}

	// ---- 3. camera photo ----

	@Test
	public void cameraPhotoIsScaledAndSavedForTheGame() throws Exception {
		launch();
		// Registers FakeMedia under the media authority, so content Uris with that authority reach
		// it.
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		service(CameraService.class).takePicture();
		// takePicture starts CameraActivity, which in turn asks the system camera to capture.
		ActivityController<CameraActivity> camera = startNext(activity, CameraActivity.class);
		Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The raw capture is 2048 by 1536 and sits in the camera activity's external files
		// directory, where the result handler reads it.
		writeJpeg(new File(camera.get().getExternalFilesDir(null), "raw.jpg"), 2048, 1536);
		int told = NativeLog.count("ActionUtilsWrapperJni.notifyCameraTookPicture()");

		// Delivering RESULT_OK makes the activity process the raw file, write camera.jpg, tell the
		// game and finish.
		shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, null);

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Decodes only the bounds, so the size check needs no full bitmap.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(activity.getExternalFilesDir(null), "camera.jpg").getPath(), bounds);
		// 2048 by 1536 halved on each side gives 1024 by 768.
		assertEquals("sampled by 2", 1024, bounds.outWidth);
		assertEquals(768, bounds.outHeight);
		assertEquals(told + 1, NativeLog.count("ActionUtilsWrapperJni.notifyCameraTookPicture()"));
		assertTrue(camera.get().isFinishing());
	}

	// ---- 4. gallery pick ----

	/** The device's media store: the picked image's file path and contents, and scans of files handed to the camera app. */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so the test can only
		 * reach it through a static field.
		 */
		static File image;

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, PICKED);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {image.getPath()});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Has the same authority as FakeMedia, so resolving the picked Uri goes to that provider.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");

	@Test
	public void galleryPickIsSavedAndTellsGame() throws Exception {
		launch();
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		FakeMedia.image = new File(activity.getCacheDir(), "picked.jpg");
		writeJpeg(FakeMedia.image, 64, 48);
		// The requested size, 64 by 48, matches the written image.
		service(CameraService.class).pickFromGallery(64, 48);
		ActivityController<GalleryActivity> gallery = startNext(activity, GalleryActivity.class);
		Intent pick = shadowOf(gallery.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(gallery.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));

		// The pixels are logged as a type and length: 3072 is 64 times 48, one int per pixel,
		// followed by width 64 and height 48.
		assertEquals("int[3072], 64, 48, 1, 0, 0, 0, false", lastArgs("ImagePickerWrapperJni.notifySuccessfulPick"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(new File(activity.getExternalFilesDir(null), "camera.jpg").getPath(), bounds);
		// The copy saved as camera.jpg keeps the requested 64 by 48.
		assertEquals(64, bounds.outWidth);
		assertEquals(48, bounds.outHeight);
		assertTrue(gallery.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery.get()).getResultCode());
	}

	@Test
	public void galleryCancelTellsTheOwnerAndAFailedTransformEndsThePick() throws Exception {
		launch();
		CameraService camera = service(CameraService.class);
		camera.pickFromGallery(64, 48);
		ActivityController<GalleryActivity> gallery = startNext(activity, GalleryActivity.class);
		int cancelled = NativeLog.count("ImagePickerWrapperJni.notifyPickingCancelled()");
		Intent pick = shadowOf(gallery.get()).getNextStartedActivityForResult().intent;
		// With the gallery as owner, a cancel tells the game and closes the gallery.
		shadowOf(gallery.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals(cancelled + 1, NativeLog.count("ImagePickerWrapperJni.notifyPickingCancelled()"));
		assertTrue(gallery.get().isFinishing());

		// Set up only now, because the cancel path above never reads from the provider.
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		FakeMedia.image = new File(activity.getCacheDir(), "picked.jpg");
		writeJpeg(FakeMedia.image, 64, 48);
		// A requested size of 0 by 0 leaves the picked image with nothing to be transformed into,
		// so no success reaches the game.
		camera.pickFromGallery(0, 0);
		gallery = startNext(activity, GalleryActivity.class);
		pick = shadowOf(gallery.get()).getNextStartedActivityForResult().intent;
		int picked = NativeLog.count("ImagePickerWrapperJni.notifySuccessfulPick(");
		shadowOf(gallery.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
		assertEquals(picked, NativeLog.count("ImagePickerWrapperJni.notifySuccessfulPick("));
		assertTrue("a pick that can't be transformed still closes the gallery", gallery.get().isFinishing());
	}

	// ---- 5. live image picker with overlay ----

	private static void addCameras() {
		// Back at id 0 and front at id 1, the ids the picker tests expect to see opened.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
	}

	/** The picker's buttons in the order it adds them: back, gallery, take, rotate, instructions. */
	private static List<Button> buttons() {
		// relativeLayout is a static field of ImagePickerActivityBase, so this reads the layout of
		// the most recently created picker.
		List<Button> buttons = new ArrayList<>();
		RelativeLayout layout = ImagePickerActivityBase.relativeLayout;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof Button) {
				buttons.add((Button) layout.getChildAt(i));
			}
		}
		return buttons;
	}

	private ActivityController<ImagePickerActivityWithOverlayManip> openPicker(boolean front) {
		addCameras();
		launch();
		// A 256 by 128 overlay, then flags, a number, the camera side chosen by front, another
		// flag, and the 64 by 48 result size, in the service's argument order.
		Bitmap overlay = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);
		service(CameraService.class).pickImage(overlay, true, false, false, 200, front, true, 64, 48);
		ActivityController<ImagePickerActivityWithOverlayManip> picker = startNext(activity, ImagePickerActivityWithOverlayManip.class);
		// Focus is delivered as when the picker's window is first shown on a device.
		picker.windowFocusChanged(true);
		return picker;
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0. That is enough for the
		// picker's drag handling.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void pickerReportsPictureWithTheOverlayMovedByTheUser() throws Exception {
		ActivityController<ImagePickerActivityWithOverlayManip> picker = openPicker(false);
		ImagePickerActivityWithOverlayManip screen = picker.get();
		assertEquals("the back camera", 0, ShadowCamera.getLastOpenedCameraId());

		// A drag from (100, 100) to (140, 70) moves 40 pixels right and 30 pixels up the screen.
		screen.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		screen.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 70));
		screen.onTouchEvent(touch(MotionEvent.ACTION_UP, 140, 70));
		// the camera delivers its JPEG (Robolectric's camera gives none)
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// Reflection reaches the picker's private picture callback, so a JPEG can be handed to it
		// directly.
		Field callback = ImagePickerActivityBase.class.getDeclaredField("mPictureCallback");
		callback.setAccessible(true);
		((Camera.PictureCallback) callback.get(screen)).onPictureTaken(jpeg.toByteArray(), null);

		String[] args = lastArgs("ImagePickerWrapperJni.notifySuccessfulPick").split(", ");
		assertEquals("64", args[1]);
		assertEquals("48", args[2]);
		assertEquals("1", args[3]);
		// Child 1 is the overlay view. Its size over 1024 by 768 gives the scale between the
		// screen and the picture.
		View overlay = ImagePickerActivityBase.relativeLayout.getChildAt(1);
		float scaleX = overlay.getWidth() / 1024f;
		float scaleY = overlay.getHeight() / 768f;
		// The screen offset is divided by the scale. With an overlay 512 wide, scaleX is 0.5, so
		// 40 screen pixels become 80.
		assertEquals(40 / scaleX, Float.parseFloat(args[4]), 0.01);
		// Screen y grows downward, so the 30-pixel upward drag is reported as +30 after scaling.
		assertEquals("up the screen is positive", 30 / scaleY, Float.parseFloat(args[5]), 0.01);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pickerBackSwitchGalleryAndInstructions() throws Exception {
		ActivityController<ImagePickerActivityWithOverlayManip> picker = openPicker(true);
		ImagePickerActivityWithOverlayManip screen = picker.get();
		// The analytics-configured SDK must be running before the clicks, so their events are
		// recorded and can be checked at the end.
		startPsdkWithFlurry();
		assertEquals("the front camera", 1, ShadowCamera.getLastOpenedCameraId());
		List<Button> buttons = buttons();

		// Button 3, rotate, moves from the front camera (id 1) to id 0.
		buttons.get(3).performClick();
		assertEquals("switch goes round the cameras", 0, ShadowCamera.getLastOpenedCameraId());

		// Child 2 is the instructions text, hidden until button 4 is pressed.
		View text = ImagePickerActivityBase.relativeLayout.getChildAt(2);
		assertEquals(View.INVISIBLE, text.getVisibility());
		buttons.get(4).performClick();
		assertEquals(View.VISIBLE, text.getVisibility());

		buttons.get(1).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The picker starts the gallery for a result with IS_OWNER false, so the gallery leaves
		// reporting to the picker.
		assertFalse(gallery.getBooleanExtra(GalleryActivity.IS_OWNER, true));
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_CANCELED, null);
		// A cancelled gallery pick returns to the live picker instead of closing it.
		assertFalse(screen.isFinishing());

		int cancelled = NativeLog.count("ImagePickerWrapperJni.notifyPickingCancelled()");
		// Button 0 is back: it reports a cancelled pick to the game and finishes the picker.
		buttons.get(0).performClick();
		assertEquals(cancelled + 1, NativeLog.count("ImagePickerWrapperJni.notifyPickingCancelled()"));
		assertTrue(screen.isFinishing());
		String[] actions = {"Rotate", "Instructions", "PhotoAlbum", "Back"};
		for (int i = 0; i < actions.length; i++) {
			// The events come in click order (buttons 3, 4, 1, then 0). flurryEvent takes a
			// 1-based occurrence index, hence i + 1.
			assertEquals(actions[i], AnalyticsTest.flurryEvent("ImagePickerTake", i + 1).getString("Action"));
		}
	}

	// ---- 6. in-app web view ----

	@Test
	public void webViewShowsTheFrameAndClosesOnRequest() throws Exception {
		launch();
		WebViewService webView = service(WebViewService.class);
		// Arguments are the URL, four ints for the frame, two more ints, an image path and a sound
		// path.
		webView.openWebViewWithUrl("https://example.org/news", 100, 50, 512, 384, 600, 60, "platform/camera/back.png", "sounds/camera.mp3");
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Started for a result with request code 1.
		assertEquals(1, started.requestCode);
		Intent open = started.intent;
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, open).setup();
		// The content view's first child is the layout. Inside it, the WebView is child 0 and the
		// close ImageButton is child 1.
		RelativeLayout layout = (RelativeLayout) ((android.view.ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals("https://example.org/news", shadowOf(web).getLastLoadedUrl());
		RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) web.getLayoutParams();
		// factor is the frame's actual width over 512. The left margin is 100 scaled by the same
		// factor; a 1024 width gives factor 2 and margin 200.
		float factor = frame.width / 512f;
		assertEquals((int) (100 * factor), frame.leftMargin);
		assertTrue(layout.getChildAt(1) instanceof ImageButton);

		// MainActivity's next start asks the web view to close
		app.pause().stop().start().resume();
		Intent close = shadowOf(activity).getNextStartedActivity();
		assertTrue(close.getBooleanExtra("finish", false));
		page.newIntent(close);
		assertTrue(page.get().isFinishing());
	}

	// ---- 7. busy indicator ----

	@Test
	public void busyIndicatorShowsAfterDelayOrAtOnceHidesAndResumes() throws Exception {
		launch();
		ProgressDialogService busy = service(ProgressDialogService.class);
		// With false, the dialog waits for a delay before it appears. It is absent after 500 ms
		// and expected within the next 4 seconds.
		busy.showProgressDialog(false);
		Thread.sleep(500);
		idle();
		assertNull("not before busyIndicatorDelay", ShadowDialog.getLatestDialog());
		assertTrue(NativeLog.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 4000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog uses the app's own layout, which contains the progressDialog view.
		assertNotNull(dialog.findViewById(R.id.progressDialog));

		busy.hideProgressDialog();
		idle();
		assertFalse(dialog.isShowing());
		// With true, the same dialog object is shown again at once, without the delay.
		busy.showProgressDialog(true);
		idle();
		assertTrue("at once", dialog.isShowing());

		// Pausing hides the dialog. Resuming shows it again because it was showing when paused.
		busy.pauseProgressDialog();
		idle();
		assertFalse(dialog.isShowing());
		busy.resumeProgressDialogIfNeeded();
		assertTrue(NativeLog.await(dialog::isShowing, 4000));
	}

	// ---- 8. mute ----

	@Test
	public void muteTestAndAlertDontShowAgain() throws Exception {
		launch();
		startPsdkWithFlurry();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		AudioManagerService mute = service(AudioManagerService.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// initMuteTest returns true when the music stream volume is 0 and false at volume 5.
		assertTrue(mute.initMuteTest());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertFalse(mute.initMuteTest());

		// The title, message and three button labels. The negative button is the don't-show-again
		// choice.
		mute.displayMuteAlert("Muted", "Turn the sound up", "OK", "Help", "Don't show again");
		idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The choice is stored as "0" through UserDataService and is also present in the shared
		// preferences file named by PREFERENCES_NAME.
		assertEquals("0", service(UserDataService.class).get("show_mute_alert"));
		assertEquals("0", activity.getSharedPreferences(UserDataService.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getString("show_mute_alert", null));
		String clicked = "TT_Mute Pop-up Button Clicked";
		assertEquals("Don't Show Again", AnalyticsTest.flurryEvent(clicked, 1).getString("Button Name"));
		// The alert still opens when called again here. This time the positive button is clicked,
		// and it is logged as the second click event.
		mute.displayMuteAlert("Muted", "Turn the sound up", "OK", "Help", "Don't show again");
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Ok", AnalyticsTest.flurryEvent(clicked, 2).getString("Button Name"));
	}

	// ---- 9. audio recording ----

	@Test
	public void audioRecordingStartsAfterGrantCode2() throws Exception {
		launch();
		AudioRecorder recorder = service(AudioRecorder.class);
		recorder.start();
		// start asks for microphone permission with request code 2, which MainActivity's
		// permission result passes back to the recorder.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.RECORD_AUDIO},
				new int[] {PackageManager.PERMISSION_DENIED});
		// After a denial the private recorder field stays null.
		assertNull("a denial records nothing", recording(recorder));

		// A granted result alone starts recording. No shadow grant is added here, unlike the
		// storage test.
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.RECORD_AUDIO},
				new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowMediaRecorder shadow = shadowOf(recording(recorder));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
		// The recorder writes to the path the service reports through getFilePath.
		assertEquals(recorder.getFilePath(), shadow.getOutputPath());
		recorder.stop();
	}

	private static MediaRecorder recording(AudioRecorder recorder) throws Exception {
		// Reads the private mRecorder field by reflection; it is null while nothing is being
		// recorded.
		Field field = AudioRecorder.class.getDeclaredField("mRecorder");
		field.setAccessible(true);
		return (MediaRecorder) field.get(recorder);
	}
}
