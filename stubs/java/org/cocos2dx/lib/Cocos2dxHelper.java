/* Stand-in for the cocos2d-x helper (org.cocos2dx.lib.Cocos2dxHelper), written from its callers
 * (MainActivity, ImagePickerActivityBase): playEffectWithPitch logs the effect and returns a new sound id;
 * no sound is played. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

    private static int sLastSoundId = 0;

    public static synchronized int playEffectWithPitch(String path, float pitch, float pan, float gain, int loop) {
        Log.i("Cocos2dxHelper", "playEffectWithPitch(" + path + ", " + pitch + ", " + pan + ", " + gain + ", " + loop + ")");
        return ++sLastSoundId;
    }
}
