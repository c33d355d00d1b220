package com.privotec.mobile.acs.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's saved data: text values by key. Changes are kept in memory and written to the app's
 * preferences by save().
 */
@Singleton
public class UserDataService {

	public static final String PREFERENCES_NAME = "UserData";

	@Inject
	ApplicationService applicationService;

	private Map<String, String> mData;

	public synchronized String get(String key) {
		return data().get(key);
	}

	public synchronized void put(String key, String value) {
		data().put(key, value);
	}

	public synchronized void remove(String key) {
		data().remove(key);
	}

	/**
	 * @return a copy, so the caller may change the data while going through it
	 */
	public synchronized Map<String, Object> getAll() {
		return new HashMap<String, Object>(data());
	}

	public synchronized void save() {
		// The editor is cleared first, so keys removed from memory also leave the stored file,
		// which then mirrors the map exactly.
		SharedPreferences.Editor editor = preferences().edit().clear();
		for (Map.Entry<String, String> entry : data().entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously and blocks the caller until the file is written.
		editor.commit();
	}

	private Map<String, String> data() {
		// The data is loaded once, on first use. Later changes made to the preferences file from
		// elsewhere are not seen.
		if (mData == null) {
			mData = new HashMap<String, String>();
			for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
				// Values of other types become text, so an int 3 is saved back as "3".
				mData.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return mData;
	}

	private SharedPreferences preferences() {
		return applicationService.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
