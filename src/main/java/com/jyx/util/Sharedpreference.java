/*
 * Reads and writes ints and strings in the "jyx" preferences file, the same file PreferencesUtils
 * uses. Each getinitstance call builds a new wrapper, and missing keys read as 0 or the empty
 * string.
 */
package com.jyx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedpreference {
	private SharedPreferences preferences;

	private Sharedpreference(Context context) {
		preferences = context.getSharedPreferences("jyx", Context.MODE_PRIVATE);
	}

	public static Sharedpreference getinitstance(Context context) {
		return new Sharedpreference(context);
	}

	public int getint(String key) {
		return preferences.getInt(key, 0);
	}

	public void setint(String key, int value) {
		// apply writes to disk in the background, but later reads in this process see the new
		// value at once.
		preferences.edit().putInt(key, value).apply();
	}

	public String getstring(String key) {
		return preferences.getString(key, "");
	}

	public void setstring(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
