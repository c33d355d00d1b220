/*
 * Streams the entries of one zip file into the output folder, creating folders as needed and
 * overwriting files of the same name. The first refused entry or I/O error ends the run with false
 * and leaves files already written in place.
 */
package com.privotec.publishingsdk.core.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder, keeping the entries' folders. Entries that would land outside
 * the folder are refused.
 */
public class ZipDecompress {
	private static final String TAG = ZipDecompress.class.getSimpleName();

	private final String mZipPath;
	private final String mOutDir;

	public ZipDecompress(String zipPath, String outDir) {
		mZipPath = zipPath;
		mOutDir = outDir;
	}

	public boolean unzip() {
		ZipInputStream in = null;
		try {
			File outDir = new File(mOutDir).getCanonicalFile();
			in = new ZipInputStream(new FileInputStream(mZipPath));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				// Canonical paths resolve ".." and links, so an entry like "../x" resolves outside
				// and fails the check below. An entry resolving to the folder itself also fails,
				// since only paths below it pass.
				File out = new File(outDir, entry.getName()).getCanonicalFile();
				if (!out.getPath().startsWith(outDir.getPath() + File.separator)) {
					Log.e(TAG, "zip entry outside the folder: " + entry.getName());
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "unzip failed for " + mZipPath + ": " + e.getMessage());
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
