package com.privotec.mobile.acs.services;

import android.app.Activity;
import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Finds the game's resource files: content in the app's files folder comes first, then the
 * bundled assets, which are copied once to the cache folder so that they have a file path.
 */
@Singleton
public class RepositoryService {

	private static final String ASSET_CACHE_DIR = "repository";

	@Inject
	ApplicationService applicationService;

	private Activity mMainActivity;

	public void setMainActivity(Activity activity) {
		mMainActivity = activity;
	}

	/**
	 * @param filename a path relative to the repository, or an absolute path
	 * @return the path of the file, or null when there is no such file
	 */
	public String resolveFilename(String filename) {
		if (filename == null || filename.isEmpty()) {
			return null;
		}
		File file = new File(filename);
		if (file.isAbsolute()) {
			// An absolute path is only checked. It is never looked up in the app folders or
			// assets.
			return file.isFile() ? file.getPath() : null;
		}
		Context context = mMainActivity != null ? mMainActivity : applicationService.getContext();
		// A file in the files folder wins over a cached or bundled asset of the same name.
		file = new File(context.getFilesDir(), filename);
		if (file.isFile()) {
			return file.getPath();
		}
		file = new File(new File(context.getCacheDir(), ASSET_CACHE_DIR), filename);
		if (file.isFile()) {
			return file.getPath();
		}
		try (InputStream in = context.getAssets().open(filename)) {
			file.getParentFile().mkdirs();
			// The asset is copied to a .part file and then renamed, so an interrupted copy never
			// leaves a partial file that the isFile check above would accept.
			File part = new File(file.getPath() + ".part");
			try (OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			// A failed rename gives null.
			return part.renameTo(file) ? file.getPath() : null;
		} catch (IOException e) {
			// A missing asset also ends here and gives null.
			return null;
		}
	}
}
