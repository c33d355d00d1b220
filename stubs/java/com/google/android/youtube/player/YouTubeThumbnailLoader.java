/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailLoader), written from its caller
 * (YouTubeThumbnailView, which hands one to its listener): the loader of a view's thumbnails. */
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
}
