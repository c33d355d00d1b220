/* Stand-in for the Integral Ad Science AVID library (obfuscated com.aldevio.avid.library.inmobi.c.a),
 * written from its caller (InMobi's IasAdSessionTracker): a session's deferred listener; a_() reports the
 * ad ready. */
package com.aldevio.avid.library.inmobi.c;

public class a {
    private boolean ready;

    public void a_() {
        ready = true;
    }

    /** Stand-in only. */
    public boolean isReady() {
        return ready;
    }
}
