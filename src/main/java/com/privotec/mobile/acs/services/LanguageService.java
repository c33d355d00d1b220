package com.privotec.mobile.acs.services;

import com.google.inject.Singleton;

import java.util.Locale;

/**
 * The user's language.
 */
@Singleton
public class LanguageService {

	/**
	 * @return the device's language as a two- or three-letter ISO 639 code, such as "en"
	 */
	public String getPreferredLanguage() {
		// This is read on each call, so a change of the default locale shows up.
		return Locale.getDefault().getLanguage();
	}
}
