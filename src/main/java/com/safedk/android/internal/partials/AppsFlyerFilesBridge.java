/*
 * Wraps the java.io calls one SDK makes so that each runs only while FilesBridge.isFilesEnabled
 * reports files enabled for that SDK's package key. Every method logs its call-site signature and
 * then asks the toggle again; nothing is cached here, so the answer can change between opening a
 * stream and writing to it. When disabled, query methods return a neutral value such as false, 0,
 * an empty String or an empty array. Methods that already declare an I/O exception throw a bare
 * instance of it instead, so the caller's own failure handling runs rather than a new path.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AppsFlyerFilesBridge {

    /**
     * When disabled this throws IOException, the exception createNewFile itself declares, so the
     * initial false is never returned on that path.
     */
    public static boolean fileCreateNewFile(File targetInstance) throws IOException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.createNewFile();
        } else {
            throw new IOException();
        }

        return returnResult;

    }

    /**
     * A disabled delete returns false, which looks the same as a failed delete, and the file stays
     * in place.
     */
    public static boolean fileDelete(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileDelete(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.delete();
        }

        return returnResult;

    }

    public static boolean fileExists(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileExists(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.exists();
        }

        return returnResult;

    }

    /**
     * When disabled this yields a fresh empty String rather than null, so callers that concatenate
     * or compare the name do not hit a NullPointerException.
     */
    public static String fileGetName(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");

        String returnResult = new String();
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.getName();
        }

        return returnResult;

    }

    public static String fileGetPath(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        String returnResult = new String();
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.getPath();
        }

        return returnResult;

    }

    /**
     * When disabled this returns 0, the same value File.length gives for a file that does not
     * exist.
     */
    public static long fileLength(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileLength(Ljava/io/File;)J");

        long returnResult = 0;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.length();
        }

        return returnResult;

    }

    /**
     * The disabled path returns an empty array, but the enabled path passes listFiles through
     * unchanged. listFiles returns null when the path is not a directory or cannot be read, so
     * callers still need a null check.
     */
    public static File[] fileListFiles(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        File[] returnResult = new File[0];
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.listFiles();
        }

        return returnResult;

    }

    /**
     * mkdir creates only the last path element, so it returns false when the parent is missing; a
     * disabled toggle also gives false.
     */
    public static boolean fileMkdir(File targetInstance) {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileMkdir(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.mkdir();
        }

        return returnResult;

    }

    /**
     * Both FileReader overloads throw FileNotFoundException when disabled, matching what
     * FileReader raises for a file it cannot open.
     */
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");

        FileReader returnResult = null;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = new FileReader(file);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    public static FileReader fileReaderCtor(String filename) throws FileNotFoundException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileReaderCtor(Ljava/lang/String;)Ljava/io/FileReader;");

        FileReader returnResult = null;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = new FileReader(filename);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * When disabled this throws IOException rather than returning -1, so a read loop stops with an
     * error instead of treating the file as empty. When enabled it returns the count of chars
     * read, or -1 at end of stream.
     */
    public static int fileReaderRead(FileReader targetInstance, char[] buffer) throws IOException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileReaderRead(Ljava/io/FileReader;[C)I");

        int returnResult = -1;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = targetInstance.read(buffer);
        } else {
            throw new IOException();
        }

        return returnResult;

    }

    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        FileOutputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = new FileOutputStream(file);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * With append true the stream writes after the existing bytes; with false the file is
     * truncated. When disabled it throws before the file is touched.
     */
    public static FileOutputStream fileOutputStreamCtor(String path, boolean append) throws FileNotFoundException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;Z)Ljava/io/FileOutputStream;");

        FileOutputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = new FileOutputStream(path, append);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

    /**
     * The toggle is checked on each write, so a stream opened while enabled throws IOException
     * here once the toggle turns off.
     */
    public static void fileOutputStreamWrite(FileOutputStream targetInstance, byte[] buffer) throws IOException {

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");

        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            targetInstance.write(buffer);
        } else {
            throw new IOException();
        }

    }

    /**
     * mode is passed on as given. RandomAccessFile rejects anything but its own modes such as "r"
     * or "rw" with IllegalArgumentException, which is not caught here.
     */
    public static RandomAccessFile randomAccessFileCtor(File file, String mode) throws FileNotFoundException{

        Logger.d("AppsFlyerFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AppsFlyerFilesBridge;->randomAccessFileCtor(Ljava/io/File;Ljava/lang/String;)Ljava/io/RandomAccessFile;");

        RandomAccessFile returnResult = null;
        if (FilesBridge.isFilesEnabled("com.appsflyer")) {
            returnResult = new RandomAccessFile(file, mode);
        } else {
            throw new FileNotFoundException();
        }

        return returnResult;

    }

}
