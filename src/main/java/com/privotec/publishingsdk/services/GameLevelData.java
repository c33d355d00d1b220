package com.privotec.publishingsdk.services;

import java.util.Map;

/**
 * Game level data: plists and data files looked up in the remote update, then in local assets.
 */
public interface GameLevelData {
	/**
	 * init comes first: the language and base folder it sets shape every later lookup.
	 */
	void init(String language, String localBaseDir);

	String getData(String fileName, String extension);

	Map<String, Object> getData(String fileName);

	String getDataFileContent(String fileName);
}
