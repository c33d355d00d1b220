package com.privotec.publishingsdk.services;

/**
 * The runtime (remote) update of game data: maps a relative data path to its downloaded file.
 */
public interface RuntimeConfig {
	/** Returns the absolute path of the updated file, or null when there is no update for it. */
	String relativeToAbsolute(String relativePath);

	/**
	 * The version of the updated game level data, as the update states it.
	 */
	String getGldVersion();
}
