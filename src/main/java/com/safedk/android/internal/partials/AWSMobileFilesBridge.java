/*
 * Gates two file operations made for one SDK package behind the shared files toggle. Each call
 * logs its signature, asks FilesBridge.isFilesEnabled with a fixed package key, and runs the real
 * operation only when that returns true.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AWSMobileFilesBridge {

    /**
     * When disabled this returns false, the same answer as for a missing file, so callers take
     * their not-found path.
     */
    public static boolean fileExists(File targetInstance) {

        Logger.d("AWSMobileFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AWSMobileFilesBridge;->fileExists(Ljava/io/File;)Z");

        boolean returnResult = false;
        if (FilesBridge.isFilesEnabled("com.amazonaws")) {
            returnResult = targetInstance.exists();
        }

        return returnResult;

    }

    public static FileInputStream fileInputStreamCtor(File file) throws FileNotFoundException {

        Logger.d("AWSMobileFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/AWSMobileFilesBridge;->fileInputStreamCtor(Ljava/io/File;)Ljava/io/FileInputStream;");

        FileInputStream returnResult = null;
        if (FilesBridge.isFilesEnabled("com.amazonaws")) {
            returnResult = new FileInputStream(file);
        } else {
            // Thrown instead of opening the file, so the caller's existing not-found handling
            // runs.
            throw new FileNotFoundException();
        }
        
        return returnResult;

    }

}
