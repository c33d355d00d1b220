/* Stand-in for the customized cocos2d-x engine activity (org.cocos2dx.lib.Cocos2dxActivity), written from
 * its callers (MainActivity, GalleryActivity, ImagePickerActivityBase, PSDKBannersServiceWrapper). The engine
 * is not rebuilt: onCreate builds a FrameLayout content view holding the GL view from onCreateView();
 * setState hands the state on to the native stand-in; initAds and handleAds only log the call. */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.privotec.mobile.acs.services.BaseActivity;
import com.privotec.mobile.acs.services.RepositoryService;
import com.privotec.mobile.acs.services.UserDataService;

public abstract class Cocos2dxActivity extends BaseActivity {

    private static final String TAG = "Cocos2dxActivity";

    public static boolean LOG_ENABLE = false;

    private static Context sContext = null;

    protected Cocos2dxGLSurfaceView mGLSurfaceView;
    protected FrameLayout mFramelayout;
    protected RelativeLayout mRelativeLayout;
    protected Handler mHandler;

    /** Filled by the subclass's injector.injectMembers(this). */
    @Inject protected RepositoryService mRepositoryService;
    @Inject protected UserDataService userDataService;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        LOG_ENABLE = isLogEnable();
        mHandler = new Handler();

        mFramelayout = new FrameLayout(this);
        mFramelayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = onCreateView();
        mFramelayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFramelayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** The game activity overrides this; the stand-in runs no game loop to stop. */
    protected boolean isAppInBackGround() {
        return !isForeground();
    }

    /** The engine leaves the orientation to the manifest; the game activity overrides this. */
    public void setOrientation() {
    }

    protected void initAds() {
        Log.i(TAG, "initAds");
    }

    protected void handleAds() {
        Log.i(TAG, "handleAds");
    }

    public void setState(int state) {
        Log.i(TAG, "setState(" + state + ")");
        nativeSetState(state);
    }

    private static native void nativeSetState(int state);
}
