/*
 * Holds the AdMob application ID and the interstitial ad unit ID strings as public constants.
 */
package com.lannevo.storage.cleaner.uninstallapp.config;

public class AppConfig {

	public static final String AD_INTERSTITIAL_T = "ca-app-pub-3940256099942544/1033173712";
	public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
	public static final String AD_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
