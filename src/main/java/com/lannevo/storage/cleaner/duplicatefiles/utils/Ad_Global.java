package com.lannevo.storage.cleaner.duplicatefiles.utils;

/**
 * Ad unit ids and the settings the ads are shown under.
 */
public class Ad_Global {

	// Ads stop once AppPref's count of shown interstitials is greater than this.
	public static final int showcount = 5;
	public static final String AD_Full = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String AD_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	// True asks for non-personalized ads.
	public static boolean npaflag = false;
}
