package com.privotec.publishingsdk.core;

/**
 * A PSDK part that follows the app's selected language.
 */
public interface Language {
	/**
	 * ServiceManager.setLanguage passes every language change on to each registered part.
	 */
	void setLanguage(String language);
}
