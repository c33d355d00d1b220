package com.privotec.publishingsdk.services;

import com.privotec.publishingsdk.core.PublishingSDKAppInfo;
import com.privotec.publishingsdk.core.utils.PublishingSDKFileUtils;

/**
 * The runtime update of game data kept under "<cacheDir>/ttpsdk/runtimeConfig": a relative data
 * path maps to the updated file when the update holds it, and the update's game level data version
 * is the text of its "gldVersion" file.
 */
public class RuntimeConfigImpl implements RuntimeConfig {
	private static final String GLD_VERSION_FILE = "gldVersion";

	private final String mUpdateDir;
	private final PublishingSDKFileUtils mFileUtils = new PublishingSDKFileUtils();

	public RuntimeConfigImpl(PublishingSDKAppInfo appInfo) {
		// The folder is fixed here, once, from the cache directory.
		mUpdateDir = appInfo.getCacheDir() + "/ttpsdk/runtimeConfig";
	}

	@Override
	public String relativeToAbsolute(String relativePath) {
		String path = mUpdateDir + "/" + relativePath;
		// For example, "levels/1.plist" gives "<cacheDir>/ttpsdk/runtimeConfig/levels/1.plist"
		// when that file exists, else null.
		return mFileUtils.isFileExist(path) ? path : null;
	}

	@Override
	public String getGldVersion() {
		// Whatever getStringFromFile gives for a missing file is returned as is.
		return mFileUtils.getStringFromFile(mUpdateDir + "/" + GLD_VERSION_FILE);
	}
}
