package com.privotec.publishingsdk.core.utils;

/** Enums shared by PSDK parts. */
public class PSDKEnums {
	/** The outcome of downloading a file set into the cache. */
	public enum DownloadStatus {
		FAILED,
		/**
		 * The files were on disk already, so nothing was downloaded.
		 */
		ALREADY_EXISTS,
		SUCCEEDED
	}
}
