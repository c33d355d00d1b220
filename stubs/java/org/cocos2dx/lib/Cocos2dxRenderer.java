/* Stand-in for the cocos2d-x renderer (org.cocos2dx.lib.Cocos2dxRenderer), as the customized engine's
 * renderer implementing TakeScreenShotInterface (MainActivity, EmailComposerService). It draws nothing: a
 * screenshot is a black bitmap of the requested part (percent of the view's size) of the view. */
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.privotec.mobile.acs.services.TakeScreenShotInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer, TakeScreenShotInterface {

    private final View mView;
    private GL10 mGL = null;

    public Cocos2dxRenderer(View view) {
        mView = view;
    }

    @Override
    public synchronized GL10 getGL() {
        return mGL;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this) {
            mGL = gl;
            notifyAll();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Empty in this stub; cocos2d-x's renderer draws each frame here through its native code.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void takeScreenShot(float x, float y, float width, float height, ScreenshotDelegate delegate) {
        int w = (int) Math.ceil(mView.getWidth() * width / 100.0);
        int h = (int) Math.ceil(mView.getHeight() * height / 100.0);
        Bitmap bitmap = null;
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
        }
        delegate.onCapturedScreenShot(bitmap);
    }
}
