/*
 * Wraps a private SharedPreferences file named "uninstall" that holds a rate-us flag and a usage
 * count. The setters write synchronously through commit.
 */
package com.lannevo.storage.cleaner.uninstallapp.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Uninstall {
	SharedPreferences pref;

	SharedPreferences.Editor editor;

	Context _context;

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_NAME = "uninstall";

	public static final String PREF_SHOW_RATE_US = "showRateUsKey";

	public static final String PREF_USAGE_COUNT = "usageCount";

	public Uninstall(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is created here and reused by both setters.
		editor = pref.edit();
	}

	public void setShowRateUs(boolean value) {
		editor.putBoolean(PREF_SHOW_RATE_US, value);
		// commit blocks until the value is written, so a getter called afterwards sees the new
		// value.
		editor.commit();
	}

	public boolean getShowRateUs() {
		// Until a value is stored, the rate-us flag reads true and the usage count reads 1.
		return pref.getBoolean(PREF_SHOW_RATE_US, true);
	}

	public void setUsageCount(int value) {
		editor.putInt(PREF_USAGE_COUNT, value);
		editor.commit();
	}

	public int getUsageCount() {
		return pref.getInt(PREF_USAGE_COUNT, 1);
	}
}
