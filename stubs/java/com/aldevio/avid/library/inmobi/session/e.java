/* Stand-in for the Integral Ad Science AVID library (obfuscated com.aldevio.avid.library.inmobi.session.e),
 * written from its caller (InMobi's IasAdSessionTracker): a video ad session. a(view, activity) registers
 * the ad view, b(view) a friendly obstruction, a(view) unregisters, b() ends the session; c() is its
 * deferred-ready listener and d() its playback listener, both kept for the session's life. Nothing is
 * measured or sent. */
package com.aldevio.avid.library.inmobi.session;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class e {
    private final com.aldevio.avid.library.inmobi.c.a deferred = new com.aldevio.avid.library.inmobi.c.a();
    private final com.aldevio.avid.library.inmobi.g.a playback = new com.aldevio.avid.library.inmobi.g.a();
    private final List<WeakReference<View>> obstructions = new ArrayList<>();
    private WeakReference<View> adView;
    private boolean ended;

    public void a(View view, Activity activity) {
        adView = new WeakReference<>(view);
    }

    public void a(View view) {
        if (adView != null && adView.get() == view) {
            adView = null;
        }
    }

    public void b(View view) {
        obstructions.add(new WeakReference<>(view));
    }

    public void b() {
        ended = true;
    }

    public com.aldevio.avid.library.inmobi.c.a c() {
        return deferred;
    }

    public com.aldevio.avid.library.inmobi.g.a d() {
        return playback;
    }

    /** Stand-in only: the registered ad view (null when none) and whether the session ended. */
    public View getAdView() {
        return adView == null ? null : adView.get();
    }

    public boolean isEnded() {
        return ended;
    }
}
