/*
 * Shows a configured sequence of splash images and videos over the activity's content view, then
 * removes them once the sequence has finished and the host has reported the app ready. The list
 * comes from the "images" configuration, and showSplash walks it by index: images advance through
 * a Timer that posts back to mShowSplashHandler, and videos advance through the MediaPlayer
 * completion callback. When a video comes before any image, showFirstSplashImageIfNeeded puts a
 * fallback image up behind it. A background thread started by show() waits first on this object
 * for appIsReady, then on mSplashIsDoneSync for the end of the sequence, and only then posts to
 * mRemoveSplashHandler, which removes the views and reports to the AppLifeCycleMgr. Lifecycle
 * callbacks pause and resume playback and keep the ready state across backgrounding.
 */
package com.privotec.publishingsdk.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleMgr;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.services.Splash;
import com.privotec.publishingsdk.services.SplashDelegate;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three Handler fields are anonymous inner classes created while the constructor runs, so
 * their messages run on the looper of the thread that builds the instance. Timer and worker
 * threads reach the view code only through them.
 */
@SuppressLint("HandlerLeak")
public class SplashImpl extends AppLifeCycleDelegate implements Splash {
    private static final String TAG = SplashImpl.class.getSimpleName();

    private SplashDelegate mSplashDelegate;
    /**
     * Monitor the closing thread waits on until the sequence ends; showSplash notifies it when the
     * index runs past the list.
     */
    private Object mSplashIsDoneSync = new Object();
    private Activity mActivity;
    private String mOrientation;
    private ViewGroup mLayout;
    /**
     * Index of the next entry to show. showSplash reads it and increments it in one step, so once
     * an entry has started it already names the following one.
     */
    private int mCurrentDisplayImageIndex;
    // a list of splash image location and min display time
    private List<Pair<String, Long>> mSplashScreens;
    /**
     * One Timer thread serves both the per-image minimum times and the 1200 ms delayed image in
     * showFirstSplashImageIfNeeded. Its tasks only post messages or hand work to the UI thread.
     */
    private Timer mTimer;
    /**
     * Created for the first video and reused with reset() for later ones; set to null when the
     * worker thread fails to start playback.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Asset descriptor of the current video; the completion listener closes and clears it.
     */
    private AssetFileDescriptor mVideoFileDescriptor;
    /**
     * Single ImageView reused for every splash image; removeSplash detaches it and nulls it, so
     * the next show builds a new one.
     */
    private ImageView mSplashView;
    /**
     * showSplashImage hides this view and clears the reference when an image follows a video, so
     * the next video gets a new SurfaceView.
     */
    private SurfaceView mSurfaceView;
    /**
     * Keeps onSplashAdded to one call per show cycle; removeSplash calls onSplashRemoved only when
     * this is set, then clears it.
     */
    private boolean mSplashAddedDelegateCalled;
    /**
     * Non-null while a video started by a worker thread is current. surfaceCreated uses it to tell
     * a new video's surface from a recreated one, and the completion listener clears it.
     */
    private Thread mMediaPlayerThread;
    /**
     * Lets each video advance the sequence only once; playVideo resets it before each
     * setDataSource.
     */
    private boolean mVideoCompleted;
    private AppLifeCycleMgr mAppLifeCycleMgr;
    private boolean mIsUnityGameEngine;
    /**
     * Under Unity, show() runs the sequence only the first time; later calls just report the
     * splash as done.
     */
    private boolean mSplashAlreadyShownInGame;
    /**
     * Keeps the ready state across onPaused, which clears mAppIsReady, so a sequence that finishes
     * while paused still wakes the closing thread.
     */
    private boolean mAppIsReadyStateWhenGoingToBackground;
    /**
     * The first .png in the list, shown 1200 ms after a leading video starts.
     */
    private String mAfterVideoSplashImagePath;
    /**
     * Read from gamePlatformVersion, empty when absent, and sent as ttsdkVersion in the gameLoaded
     * event.
     */
    private String mSdkVersion;

    /**
     * Set when showSplash runs past the list; mRemoveSplashHandler resets it so a later show waits
     * again.
     */
    private boolean mSplashIsDone;
    /**
     * Set by appIsReady and cleared by onPaused. The closing thread checks it once before it waits
     * on this object.
     */
    private boolean mAppIsReady;

    /**
     * Registers with the lifecycle manager so onResume and onPaused arrive here, then reads the
     * configuration. psdkConfiguration must be non-null, because optString is called on it
     * directly before readConfig.
     */
    public SplashImpl(Activity activity, AppLifeCycleMgr lifeCycleMgr, String orientation, JSONObject psdkConfiguration, Boolean isUnityGameEngine, SplashDelegate splashDelegate) {
        mSplashDelegate = splashDelegate;
        mAppIsReady = false;
        mSplashIsDone = false;
        mActivity = activity;
        mTimer = new Timer();
        mOrientation = orientation;
        // Every splash view is added to, raised in and removed from this content view.
        mLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mAppLifeCycleMgr = lifeCycleMgr;
        mAppLifeCycleMgr.register(this);
        mAppIsReadyStateWhenGoingToBackground = false;

        mMediaPlayer = null;
        mSurfaceView = null;
        mSplashAddedDelegateCalled = false;
        mMediaPlayerThread = null;

        mIsUnityGameEngine = isUnityGameEngine.booleanValue();
        mSplashAlreadyShownInGame = false;
        mAfterVideoSplashImagePath = null;
        mSdkVersion = psdkConfiguration.optString("gamePlatformVersion", "");
        readConfig(psdkConfiguration);
    }

    /**
     * Builds mSplashScreens only once; a later call keeps the existing list. Each "images" entry
     * needs "imagepath". "mintime" is read as seconds, defaults to 1 and is stored in
     * milliseconds, so {"imagepath":"a.png","mintime":3} becomes ("a.png", 3000). Entries that are
     * not objects, lack imagepath or fail to parse are logged and skipped.
     */
    private void readConfig(JSONObject psdkConfiguration) {
        if ((psdkConfiguration != null) && (mSplashScreens == null)) {
            mSplashScreens = new ArrayList<Pair<String, Long>>();
            ConfigurationFetcherHelper OParser = new ConfigurationFetcherHelper(psdkConfiguration, null, null);

            JSONArray splashImages = OParser.getJSONArray("images");
            if (splashImages != null) {
                for (int j = 0; j < splashImages.length(); ++j) {
                    try {
                        JSONObject element = splashImages.getJSONObject(j);
                        String imagePath = null;
                        long minTime = 1;
                        if (element != null && element.has("imagepath")) {
                            try {
                                imagePath = element.getString("imagepath");
                                if (element.has("mintime")) {
                                    minTime = element.getLong("mintime");
                                }
                            } catch (JSONException e) {
                                Log.e(TAG,"failed to parse splash json image info - " + e.toString());
                            }

                            if( imagePath != null) {
                                mSplashScreens.add(new Pair<String, Long>(imagePath, minTime * 1000));
                            }
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "failed to parse splash json image info - " + e.toString());
                    }
                }
            }
            // add default image name
            if (mSplashScreens.isEmpty()) {
                // With no usable entry this falls back to Default.png for one second, so the list
                // is never empty after a configuration has been read.
                mSplashScreens.add(new Pair<String, Long>("Default.png", (long)1000));
            }
        }
    }


    /**
     * start the show !
     */
    private void show() {

        // With no list, nothing is shown and no closing thread starts, so this path never reports
        // the splash as done.
        if (mSplashScreens == null) {
            Log.e(TAG, "ERROR Splash no images, wrong configuration  !");
        } else {

            if (mIsUnityGameEngine == true) {
                // example: if there are unity scene changes then we need to show only the first
                if (mSplashAlreadyShownInGame == true) {
                    // Reports both the timer and the splash as done at once, so the manager is not
                    // left waiting for a sequence that will not run.
                    mAppLifeCycleMgr.onSplashScreenTimerDone();
                    mAppLifeCycleMgr.onSplashScreenDone();
                    return;
                }
                mSplashAlreadyShownInGame = true;
            }

            // The fallback-image call must come before showSplash, which increments the index.
            // With a one-entry list, calling it afterwards would see index 1 equal to size 1 and
            // do nothing.
            mCurrentDisplayImageIndex = 0;
            showFirstSplashImageIfNeeded();
            showSplash();

            // The closing thread waits for two conditions in order: appIsReady on this object,
            // then the end of the sequence on mSplashIsDoneSync. Each flag is checked under its
            // monitor before waiting, so a condition already reached does not block it. The thread
            // ends by posting to mRemoveSplashHandler, which does the view work on the handler's
            // looper.
            new Thread(
                    new Runnable() {
                        public void run() {
                            try {
                                synchronized (SplashImpl.this) {
                                    if (!mAppIsReady) {
                                        SplashImpl.this.wait();
                                    }
                                }

                                Log.d(TAG, "waiting for splashes!");
                                synchronized (mSplashIsDoneSync) {
                                    if (!mSplashIsDone) {
                                        mSplashIsDoneSync.wait();
                                    }
                                }
                            }
                            catch (InterruptedException e) {
                                // An interrupt skips the remaining wait, and the splash is still
                                // removed.
                                Log.e(TAG, "Wait for appIsReady, InterruptedException: " + e.getMessage());
                            }

                            Log.d(TAG, "closing splashes !");

                            mRemoveSplashHandler.obtainMessage(1).sendToTarget();

                        }
                    }
            ).start();

        }
    }

    /**
     * Acts only when no ImageView exists yet and entries remain. It scans for the first .png and
     * notes whether an .mp4 appears before any .png; only then does it place a fallback image
     * under the video and schedule the first .png, if there is one, 1200 ms later. For
     * ["intro.mp4","logo.png"] it shows the fallback, then logo.png; for ["logo.png","intro.mp4"]
     * it does nothing. surfaceCreated also calls it.
     */
    private void showFirstSplashImageIfNeeded() {
        if (mSplashView == null && (mCurrentDisplayImageIndex < mSplashScreens.size())) {
            Log.d(TAG, "showFirstSplashImageIfNeeded !!!");
            String imagePathLandscape = null;
            final boolean[] videoAvialbe = {false};
            boolean videoBandscape = false;
            for (Pair<String, Long> splash : mSplashScreens) {
                if (splash.first.endsWith(".png") && imagePathLandscape == null) {
                    imagePathLandscape = splash.first;
                }
                if (splash.first.endsWith(".mp4")) {
                    videoAvialbe[0] = true;
                    if (imagePathLandscape == null) {
                        videoBandscape = true;
                    }
                }
            }

            if (videoAvialbe[0] && videoBandscape) {
                // Candidate fallback paths in priority order; the first asset that opens is used.
                List<String> splashImagesDir = new ArrayList<String>();
                if (mIsUnityGameEngine) {
                    splashImagesDir.add("bin/Data/splash.png");
                    splashImagesDir.add("bin.Data/splash.png");
                } else {
                    String lang = ServiceManager.instance().getLanguage();
                    splashImagesDir.add(lang + ".lproj/Default.png");
                    splashImagesDir.add("Default.png");
                }

                boolean rotateSplash = false;
                String imagePath = null;
                for (String dir : splashImagesDir) {
                    // A path that fails to open throws, and the loop tries the next candidate.
                    try {
                        InputStream ims = mActivity.getAssets().open(dir);

                        if (ims != null) {
                            imagePath = dir;

                            // Non-Unity fallbacks are turned a quarter turn by prepareSplashImage;
                            // Unity fallbacks are drawn as stored.
                            if (!mIsUnityGameEngine) {
                                rotateSplash = true;
                            }

                            break;
                        }
                    } catch (IOException ex) {
                    }
                }

                try {
                    if (imagePath != null) {
                        // prepareSplashImage only fills the ImageView. Attaching it and raising it
                        // happen below, either directly on the main thread or through
                        // runOnUiThread from any other thread, because views may only be changed
                        // on the UI thread.
                        if (prepareSplashImage(imagePath, rotateSplash)) {

                            // add splash view to the layout !
                            if (Looper.myLooper() == Looper.getMainLooper()) {

                                if (mSplashView != null) {
                                    // addView is skipped when the view already has a parent,
                                    // because adding a view that already has one throws
                                    // IllegalStateException.
                                    if (mSplashView.getParent() == null) {
                                        if (mSplashView != null) {
                                            mLayout.addView(mSplashView);
                                        }
                                    }
                                    Log.d(TAG, "put initial splash in main thread looper !!!");
                                    mLayout.bringChildToFront(mSplashView);
                                }
                            } else {
                                mActivity.runOnUiThread(
                                        new Runnable() {
                                            public void run() {

                                                if (mSplashView != null) {
                                                    if (mSplashView.getParent() == null) {
                                                        Log.d(TAG, "add view initial splash 1 !!!");
                                                        if (mSplashView != null) {
                                                            mLayout.addView(mSplashView);
                                                        }
                                                    }

                                                    Log.d(TAG, "bringChildToFront initial splash 1 !!!");
                                                    mLayout.bringChildToFront(mSplashView);
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The first .png replaces the fallback in the same ImageView after 1200 ms.
                // prepareSplashImage only swaps the bitmap, so no second view is added.
                if (imagePathLandscape != null) {

                    mAfterVideoSplashImagePath = imagePathLandscape;

                    mTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {

                                            // The timer thread hands the work to the UI thread. An
                                            // IOException there leaves the current image in place.
                                            mActivity.runOnUiThread(
                                                    new Runnable() {
                                                        public void run() {
                                                            try {
                                                                if (prepareSplashImage(mAfterVideoSplashImagePath, true) && mSplashView!= null) {
                                                                    if (mSplashView.getParent() == null) {
                                                                        Log.d(TAG, "add second splash view 2 !!!");
                                                                        if (mSplashView != null) {
                                                                            mLayout.addView(mSplashView);
                                                                        }
                                                                    }
                                                                    Log.d(TAG, "bringChildToFront 2 !!!");
                                                                    mLayout.bringChildToFront(mSplashView);
                                                                }
                                                            } catch (IOException ex) {
                                                            }

                                                        }
                                                    }
                                            );
                                        }
                                    }
                            , 1200);
                }

            }
        }
    }

    /**
     * Shows the entry at mCurrentDisplayImageIndex and advances it. An image schedules the next
     * step after its min time, and a video advances when playback completes. An entry with an
     * unsupported extension or an IOException is skipped for the next one.
     */
    private void showSplash() {
        // Running past the list marks the sequence done and reports the timer as done. The closing
        // thread is notified only if the app is ready now or was ready when it went to the
        // background. Otherwise that thread is still waiting on appIsReady and will find
        // mSplashIsDone already set. With two entries, the third call lands here.
        if (mCurrentDisplayImageIndex >= mSplashScreens.size()) {
            mSplashIsDone = true;
            mAppLifeCycleMgr.onSplashScreenTimerDone();
            if(mAppIsReady || mAppIsReadyStateWhenGoingToBackground){
                synchronized(mSplashIsDoneSync) {
                    mSplashIsDoneSync.notify();
                }
            }
        } else {
            // Post-increment: the entry at the old index is shown while the index already names
            // the next one, so each recursive call below moves on.
            Pair<String, Long> pair = mSplashScreens.get(mCurrentDisplayImageIndex++);
            String imagePath = pair.first;
            long minTime = pair.second;

            try {
                if (imagePath.endsWith(".png")) {
                    showSplashWithTimout(imagePath, minTime);
                } else if (imagePath.endsWith(".mp4")) {
                    playVideo(imagePath);
                } else {
                    Log.e(TAG, "ERROR Splash extension not supported !");
                    // Skipping recurses synchronously, so a run of unsupported entries is walked
                    // in one call chain.
                    showSplash();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                showSplash();
            }

        }
    }

    /**
     * Schedules the next step only if the image was prepared. The Timer thread does not call
     * showSplash itself; it posts to mShowSplashHandler, so the next entry runs on the handler's
     * looper. With a minTime of 3000, the next entry starts about three seconds after this one
     * appears.
     */
    private void showSplashWithTimout(String imagePath, long minTime) throws IOException {
        if (showSplashImage(imagePath)) {
            Log.d(TAG, "next splash in: " + minTime);

            mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mShowSplashHandler.obtainMessage(1).sendToTarget();
                        }
                    }
                    , minTime);
        }
    }

    /**
     * Decodes the stream from readImageFromFile into a new ARGB_8888 bitmap with width and height
     * swapped. It sets that bitmap on the single ImageView, creating the view on first use, and
     * returns false only when no stream was found. The first view prepared in a cycle triggers
     * onSplashAdded. The view is not attached here; callers add it to mLayout.
     */
    private boolean prepareSplashImage(String imagePath, boolean rotate) throws IOException {
        boolean rc = false;

        InputStream ims = readImageFromFile(imagePath);
        if (ims != null) {
            Bitmap bmpOriginal = BitmapFactory.decodeStream(ims);
            mActivity.getResources().getDisplayMetrics();

            // Swapped size: a 1920x1080 source gives a 1080x1920 result.
            Bitmap bmResult = Bitmap.createBitmap(bmpOriginal.getHeight(), bmpOriginal.getWidth(), Bitmap.Config.ARGB_8888);

            Canvas tempCanvas = new Canvas(bmResult);

            if (rotate) {
                // originally, on android phones splash images are rotated, if we don't have a rotated image, we rotate it
                tempCanvas.rotate(-90, bmpOriginal.getWidth() / 2, bmpOriginal.getHeight() / 2);
                // The canvas is turned -90 degrees about the source center, and the source is
                // drawn at (h-w)/2 on both axes. For 1920x1080 that offset is -420, which puts the
                // source center at (540,120); the rotation maps that point to (540,960), the
                // center of the 1080x1920 result.
                tempCanvas.drawBitmap(bmpOriginal, (bmpOriginal.getHeight() - bmpOriginal.getWidth()) / 2, (bmpOriginal.getHeight() - bmpOriginal.getWidth()) / 2, null);
            } else {
                // this is a rotated image, on the phone we need it as is
                tempCanvas.drawBitmap(bmpOriginal, 0, 0, null);
            }

            // Reused across images: later calls only replace the bitmap and layout params of the
            // existing view.
            if (mSplashView == null) {
                mSplashView = new ImageView(mActivity);
            }

            if (mSplashDelegate != null && !mSplashAddedDelegateCalled) {
                mSplashAddedDelegateCalled = true;
                mSplashDelegate.onSplashAdded();
            }

            // default fullscreen layout params
            mSplashView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
            mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
            mSplashView.setAdjustViewBounds(false);

            mSplashView.setImageBitmap(bmResult);

            rc = true;
        }
        return rc;
    }

    /**
     * Always rotates, then attaches the view if it is detached and raises it. When an image
     * follows a video, the SurfaceView is hidden and its reference dropped, so the next playVideo
     * creates a new surface.
     */
    private boolean showSplashImage(String imagePath) throws IOException {
        boolean rc = false;

        if (prepareSplashImage(imagePath, true)) {
            rc = true;

            // add splash view to the layout !
            if (mSplashView != null) {
                if (mSplashView.getParent() == null) {
                    if (mSplashView != null) {
                        mLayout.addView(mSplashView);
                    }
                }
                mLayout.bringChildToFront(mSplashView);

                if (mSurfaceView != null) {
                    mSurfaceView.setVisibility(View.INVISIBLE);
                }
                mSurfaceView = null;
            }
        }

        return rc;
    }

    // shows the next splash in the list
    public Handler mShowSplashHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.d(TAG, "mShowSplashHandler splash");

            // Runs on this handler's looper, so showSplash and its view changes happen there
            // rather than on the Timer thread or the media worker thread.
            showSplash();
        }
    };

    /**
     * Looks up the video as a localized asset (lang.lproj/path) first, then as a plain asset. With
     * a new SurfaceView, this method only configures the player and adds the view; playback begins
     * in surfaceCreated once the surface exists. A reused surface is prepared and started at once.
     * A missing descriptor or a setup exception advances to the next entry.
     */
    public void playVideo(String imagePath) {
        if (imagePath != null && imagePath.length() != 0) {
            Log.v(TAG, "splash video view path: " + imagePath);

            mVideoFileDescriptor = null;
            String lang = ServiceManager.instance().getLanguage();
            if (mVideoFileDescriptor == null) {
                try {
                    mVideoFileDescriptor = mActivity.getAssets().openFd(lang + ".lproj/" + imagePath);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (mVideoFileDescriptor == null) {
                try {
                    mVideoFileDescriptor = mActivity.getAssets().openFd(imagePath);
                } catch (IOException ex) {
                }
            }

            if (mVideoFileDescriptor == null) {
                Log.e(TAG, "file descriptor is null !");
                // A missing video is reported on screen and then skipped.
                Toast.makeText(mActivity, "Splash video file descriptor is null: " + imagePath + " !!!", 5).show();
                showSplash();
            } else {
                try {
                    if (mMediaPlayer == null) {
                        // The player and its listeners are created once. Later videos call reset()
                        // to return the player to the idle state that setDataSource requires.
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                 @Override
                                                                 public void onCompletion(MediaPlayer mp) {
                                                                     Log.d(TAG, "Splash video completed !");
                                                                     // A second completion callback for the same video
                                                                     // does nothing, so the index advances only once per
                                                                     // video.
                                                                     if (mVideoCompleted == false) {
                                                                         mVideoCompleted = true;
                                                                         if (mVideoFileDescriptor != null) {
                                                                             try {
                                                                                 mVideoFileDescriptor.close();
                                                                                 mVideoFileDescriptor = null;
                                                                             } catch (IOException e) {
                                                                                 Log.e(TAG, e.toString());
                                                                                 e.printStackTrace();
                                                                             }
                                                                         }
                                                                         // Clearing the thread reference lets the next new
                                                                         // surface start playback on a fresh worker thread.
                                                                         mMediaPlayerThread = null;

                                                                         showSplash();
                                                                     }
                                                                 }
                                                             }
                        );

                        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.e(TAG, String.format("Error Splash Video%d %d", what, extra));
                                // Returning false marks the error as unhandled, and MediaPlayer
                                // then calls the completion listener, so an error advances the
                                // sequence just as the end of the video does.
                                return false;
                            }
                        });
                    } else {
                        mMediaPlayer.reset();
                    }
                    mVideoCompleted = false;

                    // The offset and length pick out the video's bytes within the file the asset
                    // descriptor points into.
                    mMediaPlayer.setDataSource(mVideoFileDescriptor.getFileDescriptor(), mVideoFileDescriptor.getStartOffset(), mVideoFileDescriptor.getLength());

                    if (mSurfaceView == null) {
                        mSurfaceView = new SurfaceView(mActivity);
                        // setZOrderOnTop puts the video surface above the window, so it draws over
                        // the splash ImageView.
                        mSurfaceView.setZOrderOnTop(true);

                        if (Build.VERSION.SDK_INT >= 19) {
                            mSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }

                        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                            @Override
                            public void surfaceCreated(SurfaceHolder holder) {
                                final SurfaceHolder fHolder = holder;
                                // A null thread means this surface belongs to a new video, so
                                // setDisplay, prepare and start run on a new worker thread.
                                // Otherwise playback already began and the surface was recreated:
                                // the player is reattached on this thread and started only if it
                                // is not playing.
                                if (mMediaPlayerThread == null) {
                                    mMediaPlayerThread = new Thread(new Runnable() {
                                        public void run() {
                                            Log.d(TAG, "Splash video starting !");
                                            mMediaPlayer.setDisplay(fHolder);
                                            mMediaPlayer.setScreenOnWhilePlaying(true);
                                            try {
                                                try {
                                                    // A failed prepare is ignored here; only an
                                                    // exception from start reaches the outer catch.
                                                    mMediaPlayer.prepare();
                                                } catch (Exception msp) {
                                                }
                                                mMediaPlayer.start();
                                            } catch (Exception msp) {
                                                // stop() would throw in the error state a failed
                                                // prepare or start leaves; release() takes any state.
                                                mMediaPlayer.release();
                                                // Nulling the player makes the next video create a
                                                // new one. The message moves the sequence on through
                                                // mShowSplashHandler, so the view work runs on that
                                                // handler's looper and not on this worker thread.
                                                mMediaPlayer = null;
                                                msp.printStackTrace();
                                                mShowSplashHandler.obtainMessage(1).sendToTarget();
                                            }
                                        }
                                    });
                                    mMediaPlayerThread.start();
                                } else {

                                    Log.d(TAG, "Splash video starting on same thread !");
                                    mMediaPlayer.setDisplay(fHolder);
                                    mMediaPlayer.setScreenOnWhilePlaying(true);
                                    try {
                                        Log.d(TAG, "Splash video starting not in thread!");
                                        try {
                                            mMediaPlayer.prepare();
                                        } catch (Exception msp) {
                                        }

                                        if (mMediaPlayer.isPlaying() == false) {
                                            mMediaPlayer.start();
                                        }

                                    } catch (Exception msp) {
                                        mMediaPlayer.stop();
                                        mMediaPlayer.release();
                                        mMediaPlayer = null;
                                        msp.printStackTrace();

                                        // Returning here skips the fallback-image call below.
                                        return;
                                    }
                                }

                                // Surface callbacks run on the UI thread. This puts up the
                                // fallback image for a leading video, and does nothing if show()
                                // already placed it.
                                showFirstSplashImageIfNeeded();
                            }

                            @Override
                            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                            }

                            @Override
                            public void surfaceDestroyed(SurfaceHolder holder) {
                                // Playback pauses when the surface goes away. onResume can restart
                                // it, and a recreated surface reattaches it in surfaceCreated.
                                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                    try {
                                        mMediaPlayer.pause();
                                    } catch (IllegalStateException e) {
                                    }
                                }
                            }
                        });

                        if (mSurfaceView != null) {
                            // Attaching the view leads to surface creation, and so to playback
                            // through the callback above.
                            mLayout.addView(mSurfaceView);
                        }
                    } else {
                        // A reused SurfaceView may have been detached, so it is re-added and made
                        // visible. Playback is then prepared and started synchronously on the
                        // calling thread, because no new surface callback will come.
                        if (mSurfaceView.getParent() == null) {
                            if (mSurfaceView != null) {
                                mLayout.addView(mSurfaceView);
                            }
                        }
                        mSurfaceView.setVisibility(View.VISIBLE);

                        Log.d(TAG, "Splash video starting same surface view !");

                        mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                        mMediaPlayer.setScreenOnWhilePlaying(true);
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                    }

                    // Raises the surface above the ImageView within mLayout.
                    mLayout.bringChildToFront(mSurfaceView);
                    if (mSplashDelegate != null && !mSplashAddedDelegateCalled) {
                        mSplashAddedDelegateCalled = true;
                        mSplashDelegate.onSplashAdded();
                    }

                } catch (Exception ex) {
                    // Any exception from reset, setDataSource, prepare or the view setup skips to
                    // the next entry.
                    Log.w(TAG, "got exception: ", ex);
                    ex.printStackTrace();
                    showSplash();
                }
            }
        } else {
            // A null or empty path only logs and shows a toast; this branch does not call
            // showSplash.
            Log.e(TAG, "ERROR Splash file URL/path is empty !!");
            Toast.makeText(mActivity, "File URL/path is empty", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries three locations in order: the localized asset lang.lproj/imagePath, the plain asset
     * imagePath, then imagePath as a filesystem path. If getLanguage returns "fr", logo.png is
     * tried as fr.lproj/logo.png, then logo.png, then the file logo.png. Asset failures fall
     * through silently. Only a failure on the filesystem path is rethrown, and showSplash turns
     * that into skipping the entry.
     */
    private InputStream readImageFromFile(String imagePath) throws IOException {
        InputStream ims = null;

        try {
            String lang = ServiceManager.instance().getLanguage();
            ims = mActivity.getAssets().open(lang + ".lproj/" + imagePath);
            if (ims != null) {
                return ims;
            }
        } catch (IOException ex) {
        }

        try {
            ims = mActivity.getAssets().open(imagePath);
            if (ims != null) {
                return ims;
            }
        } catch (IOException ex) {
        }

        if (ims == null) {
            try {
                ims = new BufferedInputStream(new FileInputStream(imagePath));
            } catch (IOException ex) {
                Log.d(TAG, "showSplash exception on FileInputStream for path:" + imagePath);
                throw ex;
            }

            if (ims != null) {
                return ims;
            }
        }

        Log.e(TAG, "showSplash didn't find file " + imagePath);

        return null;
    }

    // removes the splash views once the app is ready and all splashes were shown
    public Handler mRemoveSplashHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.d(TAG, "mRemoveSplashHandler splash ");

            removeSplash();
            // onSplashScreenDone is reported only after the views have been removed.
            mAppLifeCycleMgr.onSplashScreenDone();

            // Resetting both flags makes the next show() wait for a new end of sequence;
            // mAppIsReady is left unchanged.
            mSplashIsDone = false;
            mAppIsReadyStateWhenGoingToBackground = false;
        }
    };


    /**
     * Lets onResume start a new sequence on this handler's looper.
     */
    public Handler mShowHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.d(TAG, "mShowHandler splash ");

            show();
        }
    };

    /**
     * Detaches both views and nulls their references, so the next show starts with a new ImageView
     * and SurfaceView. onSplashRemoved pairs with onSplashAdded and fires only if that was called
     * in this cycle. The gameLoaded analytics event is sent on the first removal only.
     */
    private void removeSplash() {
        if (mSurfaceView != null) {
            mLayout.removeView(mSurfaceView);
            mSurfaceView = null;
        }

        if (mSplashView != null) {
            mLayout.removeView(mSplashView);
            mSplashView = null;
        }

        if (mSplashAddedDelegateCalled && mSplashDelegate != null) {
            mSplashAddedDelegateCalled = false;
            mSplashDelegate.onSplashRemoved();
        }

        if(sendSceneDuration == true) {
            sendSceneDuration = false;
            if (ServiceManager.instance().getAnalytics() != null) {
                try {
                    JSONObject gameLoaded_data = new JSONObject();
                    // The session time is divided by 1000 and truncated to an int, so 12345
                    // becomes 12.
                    int durration = (int) (ServiceManager.instance().getPsdkTimeManager().getTotalSessionTime() / 1000.0F);
                    gameLoaded_data.put("sceneDuration", String.valueOf(durration));
                    String psdkVersion = "4.3.2.2";
                    gameLoaded_data.put("psdkVersion", psdkVersion);
                    gameLoaded_data.put("ttsdkVersion", mSdkVersion);
                    ServiceManager.instance().getAnalytics().logEvent(4L, "gameLoaded", gameLoaded_data, false);
                } catch (JSONException e) {
                    Log.e(TAG, "failed to create gameLoaded exception - " + e.toString());
                }
            }
        }
    }

    /**
     * Sets the flag and notifies under the same monitor the closing thread waits on. The waiter
     * cannot resume before this block exits, so notifying before setting the flag makes no
     * difference. If no thread is waiting yet, the flag alone lets it skip the wait later.
     */
    @Override
    public void appIsReady() {

        synchronized(this) {
            Log.d(TAG, "appIsReady splash ");
            this.notify();

            mAppIsReady = true;
        }
    }

    /**
     * Ignores the resume while a rewarded ad plays or a location view is visible, so those
     * overlays do not restart the splash. A restart state resets the index and posts show() to
     * mShowHandler, which runs the whole sequence again, or under Unity after the first run only
     * reports done. Any other resume restarts a paused video, but only while a SurfaceView is
     * held.
     */
    @Override
    public void onResume(AppLifeCycleResumeState state){
        boolean ignoreResume = false;

        //check if showing a RW ad
        if (ServiceManager.instance().getRewardedAdsService() != null) {
            if ( ServiceManager.instance().getRewardedAdsService().isAdPlaying() == true) {
                ignoreResume = true;
            }
        }

        if (ignoreResume == false) {
            //check if showing location derived view
            if (ServiceManager.instance().getLocationMgr() != null) {
                if ( ServiceManager.instance().getLocationMgr().isViewVisible()) {
                    ignoreResume = true;
                }
            }

            if(ignoreResume == false) {
                if (state == AppLifeCycleResumeState.ALCRS_RESTART_APP) {
                    Log.d(TAG, "onResume splash restart app");
                    mCurrentDisplayImageIndex = 0;
                    mShowHandler.obtainMessage(1).sendToTarget();
                } else {
                    if (mMediaPlayer != null && mSurfaceView != null) {
                        if (!mMediaPlayer.isPlaying()) {
                            try {
                                // A start in a wrong player state is ignored.
                                mMediaPlayer.start();
                            } catch (Exception msp) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses a playing video and clears mAppIsReady. If a splash view is up and the app was ready,
     * that readiness is kept in mAppIsReadyStateWhenGoingToBackground so the sequence can still
     * close. With no splash view, the saved state is cleared.
     */
    @Override
    public void onPaused() {
        // let's pause if needed (protect in try catch, so we don't crash)
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();
                } catch (IllegalStateException iex) {
                }
            }
        }

        if( mSplashView != null || mSurfaceView != null){
            if(mAppIsReady) {
                mAppIsReadyStateWhenGoingToBackground = true;
            }
        }
        else {
            mAppIsReadyStateWhenGoingToBackground = false;
        }

        // After a pause, the closing thread of a new show() waits for appIsReady again.
        mAppIsReady = false;
    }


    /**
     * Starts true and is cleared by the first removeSplash, so gameLoaded is logged once per
     * instance.
     */
    private boolean sendSceneDuration = true;
}
