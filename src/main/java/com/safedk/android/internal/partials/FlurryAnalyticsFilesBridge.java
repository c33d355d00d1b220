/*
 * Gates one SDK's java.io calls on FilesBridge.isFilesEnabled for its fixed package key, logging
 * each call's signature first. The toggle is looked up on every call with no caching here, so
 * permission can change between opening a stream and using it. Denied queries return a neutral
 * value such as false, 0, a fresh empty String or an empty array. Denied constructors, reads and
 * writes throw the checked exception their real calls declare, so the SDK's own failure handling
 * runs unchanged.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class FlurryAnalyticsFilesBridge {

    /**
     * When disabled this throws IOException before any file is created. When enabled it returns
     * true only when the file did not exist and was created.
     */
    public static boolean fileCreateNewFile(File targetInstance) throws IOException {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.createNewFile();
        } else {
            throw new IOException();
        }

        return returnResult;

    }

    /**
     * When disabled this returns false and the file remains, the same as a delete that failed.
     */
    public static boolean fileDelete(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileDelete(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.delete();
        }

        return returnResult;

    }

    /**
     * When disabled every path is reported as missing, so code that checks before reading takes
     * its absent-file branch.
     */
    public static boolean fileExists(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileExists(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.exists();
        }

        return returnResult;

    }

    public static String fileGetName(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");

        String returnResult = new String();
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.getName();
        }

        return returnResult;

    }

    /**
     * getPath returns the path as the File was built, not an absolute one; when disabled this
     * gives a fresh empty String.
     */
    public static String fileGetPath(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        String returnResult = new String();
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.getPath();
        }

        return returnResult;

    }

    /**
     * When disabled this returns 0, matching File.length for a missing file.
     */
    public static long fileLength(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileLength(Ljava/io/File;)J");

        long returnResult = 0;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.length();
        }

        return returnResult;

    }

    /**
     * Returns names only, not full paths. When disabled it gives an empty array, while the enabled
     * call returns null for a non-directory or an I/O error.
     */
    public static String [] fileList(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileList(Ljava/io/File;)[Ljava/lang/String;");

        String [] returnResult = new String[0];
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.list();
        }

        return returnResult;

    }

    /**
     * The filter's accept runs only on the enabled path, once per entry; when disabled it is never
     * called.
     */
    public static String [] fileList(File targetInstance, FilenameFilter filter) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileList(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/lang/String;");

        String [] returnResult = new String[0];
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.list(filter);
        }

        return returnResult;

    }

    /**
     * The same null rule as fileList applies: only the disabled branch guarantees a non-null
     * array.
     */
    public static File[] fileListFiles(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        File[] returnResult = new File[0];
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.listFiles();
        }

        return returnResult;

    }

    /**
     * Creates missing parents as well. It returns true only when the directory was created, so an
     * existing directory and a disabled toggle both give false.
     */
    public static boolean fileMkdirs(File targetInstance) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.mkdirs();
        }

        return returnResult;

    }

    /**
     * When disabled this returns false with neither path changed, like a rename the file system
     * refused.
     */
    public static boolean fileRenameTo(File targetInstance, File newPath) {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.renameTo(newPath);
        }

        return returnResult;

    }

    /**
     * Opens for overwrite, truncating any existing content; when disabled it throws before the
     * file is touched.
     */
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException{

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        FileOutputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = new FileOutputStream(file);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * With append true, new bytes follow the existing content, so a disabled toggle throwing here
     * leaves the earlier data intact.
     */
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");

        FileOutputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = new FileOutputStream(file, append);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * The toggle is read on every write, so a stream opened while enabled throws IOException here
     * once files are turned off.
     */
    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");

        if (FilesBridge.isFilesEnabled("com.flurry")) {
            targetInstance.write(buffer);
        } else {
            throw new IOException();
        }

    }

    /**
     * When disabled this throws FileNotFoundException, the same exception the constructor raises
     * for a file it cannot open.
     */
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        FileInputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = new FileInputStream(file);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * When enabled this returns the number of bytes read, or -1 at end of stream. When disabled it
     * throws IOException, so the initial 0 is never returned.
     */
    public static int fileInputStreamRead(FileInputStream targetInstance, byte[] b) throws IOException {

        Logger.d("FlurryAnalyticsFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/FlurryAnalyticsFilesBridge;->fileInputStreamRead(Ljava/io/FileInputStream;[B)I");

        int returnResult = 0;
        if (FilesBridge.isFilesEnabled("com.flurry")) {
            returnResult = targetInstance.read(b);
        } else {
            throw new IOException();
        }

        return returnResult;
    }

}
