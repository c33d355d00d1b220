/* Stand-in for the YouTube Android Player API internals (obfuscated com.google.android.youtube.player.internal.b), written
 * from its callers (YouTubeThumbnailView, aa): a client of the YouTube service; e() connects it. There is no
 * service, so the stand-in connects at once and reports it through its callbacks. */
package com.google.android.youtube.player.internal;

public class b {
    private final t.a connection;
    private final t.b failure;
    private boolean connected;

    b(t.a connection, t.b failure) {
        this.connection = connection;
        this.failure = failure;
    }

    public final void e() {
        if (!connected) {
            connected = true;
            connection.a();
        }
    }

    public final boolean isConnected() {
        return connected;
    }
}
