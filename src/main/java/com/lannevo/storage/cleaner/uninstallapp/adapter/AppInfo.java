package com.lannevo.storage.cleaner.uninstallapp.adapter;

import android.graphics.drawable.Drawable;

/**
 * One installed app as MyAdapter shows it; size is the length of its APK file in bytes.
 */
public class AppInfo {
	private String appName, packageName, versionName;
	private Drawable icon;
	public Long size;
	private boolean checked;

	public AppInfo(String appName, String packageName, String versionName, Drawable icon, Long size) {
		this.appName = appName;
		this.packageName = packageName;
		this.versionName = versionName;
		this.icon = icon;
		this.size = size;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
