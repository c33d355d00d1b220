package com.privotec.publishingsdk.core.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the PSDK over plain paths. Failures are logged and answered with false, 0 or
 * null rather than thrown.
 */
public class PublishingSDKFileUtils {
	private static final String TAG = PublishingSDKFileUtils.class.getSimpleName();

	public PublishingSDKFileUtils() {
	}

	public boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** The size in bytes; 0 for a missing file. */
	public long getFileSize(String path) {
		return path == null ? 0 : new File(path).length();
	}

	/** Creates the folder and any missing parents. */
	public boolean makeDir(String path) {
		File dir = new File(path);
		// Also true when the folder was already there; mkdirs alone answers false in that case.
		return dir.isDirectory() || dir.mkdirs();
	}

	public boolean removeFile(String path) {
		// Deletes only a file or an empty folder. A folder with content stays, and false is
		// returned.
		return new File(path).delete();
	}

	/** The folder's files, or null when it is missing. */
	public File[] listFiles(String dir) {
		return new File(dir).listFiles();
	}

	/** True when the file exists afterwards. */
	public boolean createNewFileIfNotExist(String path) {
		File file = new File(path);
		try {
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			Log.e(TAG, "createNewFileIfNotExist failed for " + path + ": " + e.getMessage());
			return false;
		}
	}

	public boolean rename(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	/** The whole file as text (UTF-8), or null when it is missing or unreadable. */
	public String getStringFromFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// Reads until the buffer is full or the stream ends. If the file shrank meanwhile,
			// only the bytes read are decoded.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.e(TAG, "getStringFromFile failed for " + path + ": " + e.getMessage());
			return null;
		} finally {
			close(in);
		}
	}

	/** Writes the text (UTF-8) in place of any earlier content, creating parent folders. */
	public boolean saveStringToFile(String path, String content) {
		return write(path, content, false);
	}

	/** Adds the text and a line break at the end of the file, creating it if needed. */
	public boolean appendLine(String path, String line) {
		// A null line still adds the line break.
		return write(path, (line == null ? "" : line) + "\n", true);
	}

	private boolean write(String path, String content, boolean append) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory()) {
			// The result of mkdirs is not checked. A parent that could not be made shows up as an
			// IOException from the stream below.
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, append);
			// Null content writes an empty file, or appends nothing.
			out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
			out.flush();
			return true;
		} catch (IOException e) {
			Log.e(TAG, "write failed for " + path + ": " + e.getMessage());
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
