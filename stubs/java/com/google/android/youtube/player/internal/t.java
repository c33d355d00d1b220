/* Stand-in for the YouTube Android Player API internals (obfuscated com.google.android.youtube.player.internal.t), written
 * from its implementer (YouTubeThumbnailView's LoaderCallbacks): a service client's callbacks, a for
 * connected (a()) and disconnected (b()), b for a failed connection (a(result)). */
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.YouTubeInitializationResult;

public interface t {
    interface a {
        void a();

        void b();
    }

    interface b {
        void a(YouTubeInitializationResult result);
    }
}
