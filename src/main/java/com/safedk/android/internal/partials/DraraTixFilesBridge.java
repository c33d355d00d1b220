/*
 * Every method here puts one file operation behind a single check, FilesBridge.isFilesEnabled with
 * the fixed package "com.draratix", which is asked again on every call. When the check fails,
 * methods that report a result give back false, 0, an empty string or an empty array. Methods that
 * open streams or create files throw an exception of a type their wrapped call already declares,
 * so callers need no new error handling. The class keeps no state of its own, and the log line is
 * written before the check in every method.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.support.annotation.RequiresApi;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

/**
 * Static wrappers around file calls made on behalf of "com.draratix". Each logs, then runs the real
 * call only when FilesBridge allows files for that package; otherwise it returns a neutral value
 * or throws.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DraraTixFilesBridge {


    // When denied, throws an IOException with no message, the exception File.createNewFile already
    // declares, and no file is created.
    public static boolean fileCreateNewFile(File targetInstance) throws IOException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileCreateNewFile(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        } else {
            return targetInstance.createNewFile();
        }

    }


    // Denial returns false, which callers cannot tell apart from a delete that failed on disk.
    public static boolean fileDelete(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileDelete(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return false;
        } else {
            return targetInstance.delete();
        }

    }


    // Denial returns false, so callers treat the file as absent even when it exists.
    public static boolean fileExists(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileExists(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return false;
        } else {
            return targetInstance.exists();
        }

    }


    // Denial returns a new empty String rather than the path; this branch never yields null.
    public static String fileGetPath(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileGetPath(Ljava/io/File;)Ljava/lang/String;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return new String();
        } else {
            return targetInstance.getPath();
        }

    }


    // Denial returns 0, the same value File.length gives for a file that does not exist.
    public static long fileLength(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileLength(Ljava/io/File;)J");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return 0;
        } else {
            return targetInstance.length();
        }

    }


    // Denial returns an empty array, but File.listFiles can itself return null when the target is
    // not a directory, so callers still need a null check on the allowed path.
    public static File[] fileListFiles(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return new File[0];
        } else {
            return targetInstance.listFiles();
        }

    }


    // Denial returns false, the same result as mkdirs failing, and no directory is made.
    public static boolean fileMkdirs(File targetInstance) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileMkdirs(Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return false;
        } else {
            return targetInstance.mkdirs();
        }

    }


    // Denial returns false and neither the source nor newPath is touched; otherwise newPath is
    // passed to File.renameTo unchanged.
    public static boolean fileRenameTo(File targetInstance, File newPath) {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            return false;
        } else {
            return targetInstance.renameTo(newPath);
        }

    }


    // Denial throws FileNotFoundException, the checked exception Context.openFileInput already
    // declares, so callers reading app-private files take their usual missing-file path.
    public static FileInputStream contextOpenFileInput(Context targetInstance, String name) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return targetInstance.openFileInput(name);
        }

    }


    // The name and mode are forwarded to Context.openFileOutput as given; denial throws before any
    // private file is opened.
    public static FileOutputStream contextOpenFileOutput(Context targetInstance, String name, int mode) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->contextOpenFileOutput(Landroid/content/Context;Ljava/lang/String;I)Ljava/io/FileOutputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return targetInstance.openFileOutput(name, mode);
        }

    }


    // Replaces a direct new FileOutputStream(file); denial throws before the file is created or
    // truncated.
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return new FileOutputStream(file);
        }

    }


    // With append false an existing file is truncated, with true writes go to its end; when
    // denied, neither happens.
    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return new FileOutputStream(file, append);
        }

    }


    // Replaces new FileInputStream(file); when denied, a FileNotFoundException is thrown even if
    // the file exists.
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return new FileInputStream(file);
        }

    }


    // Same gate as the File overload, but the path string is handed to FileInputStream without
    // change.
    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new FileNotFoundException();
        } else {
            return new FileInputStream(path);
        }

    }

    // java.nio.file.Files exists only from Android API level 26, so this method must not run on
    // older devices; the options varargs are forwarded as received.
    @RequiresApi(api = 26)
    public static InputStream filesNewInputStream(Path path, OpenOption... options) throws IOException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->filesNewInputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/InputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        } else {
            return Files.newInputStream(path, options);
        }

    }

    // With no options, Files.newOutputStream opens for writing, creating the file or truncating
    // it; denial throws IOException before either happens.
    @RequiresApi(api = 26)
    public static OutputStream filesNewOutputStream(Path path, OpenOption... options) throws IOException {

        Logger.d("DraraTixFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/DraraTixFilesBridge;->filesNewOutputStream(Ljava/nio/file/Path;[Ljava/nio/file/OpenOption;)Ljava/io/OutputStream;");

        if (!FilesBridge.isFilesEnabled("com.draratix")) {
            throw new IOException();
        } else {
            return Files.newOutputStream(path, options);
        }

    }

}
