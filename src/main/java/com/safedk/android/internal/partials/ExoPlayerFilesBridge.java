/*
 * Guards the file operations one SDK performs by checking FilesBridge.isFilesEnabled with a fixed
 * package key on each call before delegating to the real java.io method. When files are off, query
 * and mutation methods return a neutral value such as false, 0, an empty String or an empty array.
 * Constructors and writes instead throw the I/O exception their real counterparts declare, so the
 * SDK's existing error handling takes over. The descriptor-based FileInputStream factory is the
 * one member that delegates on every call.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ExoPlayerFilesBridge {

    /**
     * A disabled delete returns false, the same result as a failed delete.
     */
    public static boolean fileDelete(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileDelete(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.delete();
        }

        return returnResult;

    }

    public static boolean fileExists(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileExists(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.exists();
        }

        return returnResult;

    }

    /**
     * When disabled this yields a fresh empty String, never null.
     */
    public static String fileGetName(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");

        String returnResult = new String();
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.getName();
        }

        return returnResult;

    }

    /**
     * When disabled this returns 0, which is also what length gives for a missing file, so size
     * checks see an empty or absent file.
     */
    public static long fileLength(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileLength(Ljava/io/File;)J");

        long returnResult = 0;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.length();
        }

        return returnResult;

    }

    /**
     * Only the disabled path guarantees a non-null array; listFiles itself returns null for a
     * non-directory or an I/O error.
     */
    public static File[] fileListFiles(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        File[] returnResult = new File[0];
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.listFiles();
        }

        return returnResult;

    }

    /**
     * mkdirs creates every missing parent. It returns false both when the directory already exists
     * and when files are disabled.
     */
    public static boolean fileMkdirs(File targetInstance) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.mkdirs();
        }

        return returnResult;

    }

    /**
     * When disabled this returns false and leaves both paths untouched, matching a rename that
     * failed.
     */
    public static boolean fileRenameTo(File targetInstance, File newPath) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = targetInstance.renameTo(newPath);
        }

        return returnResult;

    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        FileOutputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = new FileOutputStream(file);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * Writes byteCount bytes starting at byteOffset. The toggle is read on each call, so an open
     * stream starts throwing IOException as soon as files are disabled. Bad offsets still raise
     * IndexOutOfBoundsException from write.
     */
    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer, int byteOffset, int byteCount) throws IOException {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[BII)V");

        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            targetInstance.write(buffer, byteOffset, byteCount);
        } else {
            throw new IOException();
        }

    }

    /**
     * No toggle lookup happens here, because the stream wraps a descriptor that is already open.
     * The FileDescriptor constructor declares no checked exception, so neither does this method.
     */
    public static FileInputStream fileInputStreamCtor(FileDescriptor fd) {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->fileInputStreamCtor(Ljava/io/FileDescriptor;)Ljava/io/FileInputStream;");

        FileInputStream returnResult = new FileInputStream(fd);

        return returnResult;

    }

    /**
     * When disabled this throws FileNotFoundException before the file is opened; mode goes to
     * RandomAccessFile unchanged.
     */
    public static RandomAccessFile randomAccessFileCtor(String fileName, String mode) throws FileNotFoundException {

        Logger.d("ExoPlayerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/ExoPlayerFilesBridge;->randomAccessFileCtor(Ljava/lang/String;Ljava/lang/String;)Ljava/io/RandomAccessFile;");

        RandomAccessFile returnResult = null;
        if (FilesBridge.isFilesEnabled("com.google.android.exoplayer")) {
            returnResult = new RandomAccessFile(fileName, mode);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

}
