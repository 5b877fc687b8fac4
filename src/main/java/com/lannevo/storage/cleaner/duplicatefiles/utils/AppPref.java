package com.lannevo.storage.cleaner.duplicatefiles.utils;

import android.content.Context;

/**
 * Keeps the count of shown interstitials in the private "AppPref" preferences file.
 */
public class AppPref {

	private static final String PREF_NAME = "AppPref";

	private static final String PREF_COUNT = "count";

	public static int getCount(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(PREF_COUNT, 0);
	}

	public static void setCount(Context context, int count) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(PREF_COUNT, count).commit();
	}
}
