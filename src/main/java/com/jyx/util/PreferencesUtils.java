/*
 * Stores long values in the "jyx" preferences file shared with Sharedpreference; a missing key
 * reads as -1.
 */
package com.jyx.util;

import android.content.Context;

public class PreferencesUtils {

	public static long getLong(Context context, String key) {
		return context.getSharedPreferences("jyx", Context.MODE_PRIVATE).getLong(key, -1);
	}

	public static void putLong(Context context, String key, long value) {
		context.getSharedPreferences("jyx", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
}
