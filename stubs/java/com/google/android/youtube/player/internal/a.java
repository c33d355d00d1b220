/* Stand-in for the YouTube Android Player API internals (obfuscated com.google.android.youtube.player.internal.a), written
 * from its callers (YouTubeThumbnailView, aa): the thumbnail loader of a view over a connected client; b() frees
 * it. No thumbnail is loaded. */
package com.google.android.youtube.player.internal;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class a implements YouTubeThumbnailLoader {
    private b client;
    private YouTubeThumbnailView view;

    a(b client, YouTubeThumbnailView view) {
        this.client = client;
        this.view = view;
    }

    public final void b() {
        client = null;
        view = null;
    }

    public final boolean isReleased() {
        return client == null;
    }
}
