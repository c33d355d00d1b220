/*
 * Wraps file, app-private storage and stream calls made for the package named in the constant.
 * Each call first logs its own signature, then asks FilesBridge.isFilesEnabled whether that
 * package may use files. If it may, the call goes straight to the platform method with the same
 * arguments and result. If not, boolean methods return false and the rest throw the checked
 * exception their real counterpart already declares, so callers need no new error handling. No
 * state is kept between calls, so a stream opened while allowed can still have later reads or
 * writes refused.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GooglePlayAnalyticsFilesBridge {
    /**
     * The package prefix given to every FilesBridge check in this class, so changing it moves
     * every gate here at once.
     */
    private static final String GOOGLE_PLAY_ANALYTICS_PACKAGE = "com.google.android.gms.analytics";

    // File ops
    public static boolean fileCreateNewFile(File file) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");
        // A plain IOException with no message stands for the refusal, and by type a caller cannot
        // tell it apart from a real creation failure.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new IOException();
        }

        // Returns false, not an exception, when the file already exists, which differs from the
        // refused case above, which throws.
        return file.createNewFile();
    }

    public static boolean fileDelete(File file) {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // A refused delete reports false, the same value File.delete gives when deletion fails, so
        // the caller treats it as an ordinary failed delete.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            return false;
        }

        return file.delete();
    }

    public static boolean fileExists(File file) {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileExists(Ljava/io/File;)Z");
        // When refused the caller sees the file as absent, so code that creates on absence goes on
        // to its create call, which is checked again.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            return false;
        }

        return file.exists();
    }

    public static boolean fileSetReadable(File file, boolean readable, boolean ownerOnly) {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileSetReadable(Ljava/io/File;ZZ)Z");
        // setReadable and setWritable both report false when refused, as if the permission change
        // had not taken effect.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            return false;
        }

        return file.setReadable(readable, ownerOnly);
    }

    public static boolean fileSetWritable(File file, boolean writable, boolean ownerOnly) {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileSetWritable(Ljava/io/File;ZZ)Z");
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            return false;
        }

        return file.setWritable(writable, ownerOnly);
    }


    // Context ops
    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        // FileNotFoundException matches what Context.openFileInput throws for a missing file, so a
        // refused open follows the caller's missing-file path.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return context.openFileInput(name);
    }

    public static FileOutputStream contextOpenFileOutput(Context context, String name, int mode) throws FileNotFoundException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return context.openFileOutput(name, mode);
    }

    public static boolean contextDeleteFile(Context context, String name) {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            return false;
        }

        return context.deleteFile(name);
    }


    // FileOutputStream
    public static void fileOutputStreamWrite(FileOutputStream fileOutputStream, byte[] buffer) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // Checked on each write, not once per stream: a stream opened while allowed still throws
        // here if the gate is closed at the time of this write.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new IOException();
        }

        fileOutputStream.write(buffer);
    }


    // FileInputStream
    public static int fileInputStreamRead(FileInputStream fileInputStream, byte[] buffer, int byteOffset, int byteCount) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[BII)I");
        // When allowed, returns the byte count read, or -1 at end of stream, exactly as
        // FileInputStream.read does.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new IOException();
        }

        return fileInputStream.read(buffer, byteOffset, byteCount);
    }

    public static int fileInputStreamAvailable(FileInputStream fileInputStream) throws IOException {
        Logger.d("GooglePlayAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsFilesBridge;->fileInputStreamAvailable(Ljava/io/FileInputStream;)I");
        // A refused available() throws rather than returning 0.
        if (!FilesBridge.isFilesEnabled(GOOGLE_PLAY_ANALYTICS_PACKAGE)) {
            throw new IOException();
        }

        return fileInputStream.available();
    }
}
