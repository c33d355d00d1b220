package com.privotec.publishingsdk.core;

/**
 * Downloads a URL into a folder and reports the download's status and progress.
 */
public interface Connector {
	boolean startDownload(String url, String outFolderName);

	ConnectorStatus getStatus();

	int getDownloadPercentage();
}
