/* Stand-in for the YouTube Android Player API internals (obfuscated com.google.android.youtube.player.internal.aa), written
 * from its caller (YouTubeThumbnailView): the factory of service clients (a(context, key, callbacks)) and of
 * thumbnail loaders (a(client, view)). */
package com.google.android.youtube.player.internal;

import android.content.Context;

import com.google.android.youtube.player.YouTubeThumbnailView;

public final class aa {
    private static final aa INSTANCE = new aa();

    public static aa a() {
        return INSTANCE;
    }

    public b a(Context context, String developerKey, t.a connection, t.b failure) {
        return new b(connection, failure);
    }

    public com.google.android.youtube.player.internal.a a(b client, YouTubeThumbnailView view) {
        return new com.google.android.youtube.player.internal.a(client, view);
    }
}
