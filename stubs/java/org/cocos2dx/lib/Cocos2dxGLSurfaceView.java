/* Stand-in for the cocos2d-x GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView), written from its callers
 * (MainActivity: getRenderer(), cast to TakeScreenShotInterface and used as a monitor). A plain SurfaceView
 * with no GL thread: the renderer's GL becomes available when the surface is created or the view is attached
 * to a window (under Robolectric only the latter happens), and waiters on the renderer are notified then. */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final Cocos2dxRenderer mRenderer;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mRenderer = new Cocos2dxRenderer(this);
        getHolder().addCallback(this);
    }

    public Cocos2dxRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        createSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        createSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void createSurface() {
        if (mRenderer.getGL() == null) {
            // GLSurfaceView would call this on its GL thread with a real EGLConfig; here it runs
            // on the calling thread with null.
            mRenderer.onSurfaceCreated(newGL(), null);
        }
    }

    /** A GL10 whose calls do nothing and return zero values: there is no GL context without a device. */
    private static GL10 newGL() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "GL10 stand-in";
                        default: break;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    if (type == long.class) return 0L;
                    return null;
                });
    }
}
