/* Stand-in for the YouTube Android Player API internals (obfuscated com.google.android.youtube.player.internal.ab), written
 * from its callers (YouTubePlayerFragment, YouTubeThumbnailView): a(value, message) checks that a value is
 * there (not null, and for text not empty) and returns it. */
package com.google.android.youtube.player.internal;

public final class ab {
    public static <T> T a(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        if (value instanceof CharSequence && ((CharSequence) value).length() == 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
