/*
 * Exposes a static show(Context) method whose body performs no actions.
 */
package com.lannevo.storage.cleaner.uninstallapp.helper;

import android.content.Context;

public class NotificationHelper {

	public static void show(Context context) {
	}
}
