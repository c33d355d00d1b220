/*
 * Gates file-system, reader/writer, app-private storage and stream calls for the package named in
 * the constant. Each method logs its signature, asks FilesBridge.isFilesEnabled, and then either
 * delegates to the platform call or gives a refusal that looks like an ordinary outcome. That is
 * false for booleans, an empty string or empty array for names and listings, and the declared
 * checked exception for constructors, opens and writes. Wrapping a Writer in a PrintWriter is only
 * logged, since that step opens nothing. No state is kept between calls, and each method checks on
 * its own.
 */
package com.safedk.android.internal.partials;

import android.content.Context;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class HockeyAppFilesBridge {
    /**
     * The package prefix given to every FilesBridge check in this class.
     */
    private static final String HOCKEY_APP_PACKAGE = "net.hockeyapp.android";


    // File ops
    public static boolean fileDelete(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // A refused delete reports false, the same as a delete that failed.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return false;
        }

        return file.delete();
    }

    public static boolean fileExists(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileExists(Ljava/io/File;)Z");
        // When refused the file looks absent to the caller.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return false;
        }

        return file.exists();
    }

    public static String fileGetName(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileGetName(Ljava/io/File;)Ljava/lang/String;");
        // A refused call gets a new empty string instead of null, so callers that concatenate or
        // compare the name need no null check.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return new String();
        }

        return file.getName();
    }

    public static String[] fileList(File file, FilenameFilter filter) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileList(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/lang/String;");
        // A refused call gets an empty array. An allowed call can still return null when the path
        // is not a readable directory, so callers must handle both.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return new String[0];
        }

        return file.list(filter);
    }

    public static File[] fileListFiles(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileListFiles(Ljava/io/File;)[Ljava/io/File;");
        // Same as fileList: an empty array when refused, though listFiles itself can return null
        // when allowed.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return new File[0];
        }

        return file.listFiles();
    }

    public static File[] fileListFiles(File file, FilenameFilter filter) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileListFiles(Ljava/io/File;Ljava/io/FilenameFilter;)[Ljava/io/File;");
        // The filtered overload refuses the same way. The filter is never called when refused.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return new File[0];
        }

        return file.listFiles(filter);
    }

    public static boolean fileMkdir(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileMkdir(Ljava/io/File;)Z");
        // mkdir creates only the last path element, while mkdirs below also creates missing
        // parents. Both report false when refused, as they do when the directory already exists.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return false;
        }

        return file.mkdir();
    }

    public static boolean fileMkdirs(File file) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileMkdirs(Ljava/io/File;)Z");
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return false;
        }

        return file.mkdirs();
    }


    // FileReader
    public static FileReader fileReaderCtor(File file) throws FileNotFoundException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileReaderCtor(Ljava/io/File;)Ljava/io/FileReader;");
        // FileNotFoundException matches what the FileReader constructor throws for a file it
        // cannot open.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return new FileReader(file);
    }

    // FileWriter
    public static FileWriter fileWriterCtor (String filename) throws IOException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileWriterCtor(Ljava/lang/String;)Ljava/io/FileWriter;");
        // FileWriter(String) truncates an existing file. A refusal throws before the constructor
        // runs, so the file's contents stay as they were.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException();
        }

        return new FileWriter(filename);
    }

    // PrintWriter
    public static PrintWriter printWriterCtor(Writer writer) {
        // Only logged, never gated: any file access goes through the Writer passed in, and if that
        // came from fileWriterCtor it was already checked there.
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->printWriterCtor(Ljava/io/Writer;)Ljava/io/PrintWriter;");
        return new PrintWriter(writer); // Not a file operation.
    }

    // Context ops
    public static FileInputStream contextOpenFileInput(Context context, String name) throws FileNotFoundException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->contextOpenFileInput(Landroid/content/Context;Ljava/lang/String;)Ljava/io/FileInputStream;");
        // A refused open follows the caller's missing-file path.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return context.openFileInput(name);
    }

    public static boolean contextDeleteFile(Context context, String name) {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->contextDeleteFile(Landroid/content/Context;Ljava/lang/String;)Z");
        // A refused delete reports false, like a failed one.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            return false;
        }

        return context.deleteFile(name);
    }


    // FileOutputStream
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
        // FileOutputStream(File) truncates the file on open, while the append overload below keeps
        // existing content. A refusal throws before either happens.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return new FileOutputStream(file);
    }

    public static FileOutputStream fileOutputStreamCtor(File file, boolean append) throws FileNotFoundException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileOutputStreamCtor(Ljava/io/File;Z)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return new FileOutputStream(file, append);
    }

    public static void fileOutputStreamWrite(FileOutputStream fileOutputStream, byte[] buffer) throws IOException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileOutputStreamWrite(Ljava/io/FileOutputStream;[B)V");
        // Checked on each write, so a stream opened while allowed can still be refused here.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new IOException();
        }

        fileOutputStream.write(buffer);
    }


    // FileInputStream
    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {
        Logger.d("HockeyAppFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/HockeyAppFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");
        // Refuses the same way as fileReaderCtor, before the file is opened.
        if (!FilesBridge.isFilesEnabled(HOCKEY_APP_PACKAGE)) {
            throw new FileNotFoundException();
        }

        return new FileInputStream(file);
    }

}
