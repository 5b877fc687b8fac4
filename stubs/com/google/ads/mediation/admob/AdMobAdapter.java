// Stand-in for the ad service's mediation adapter (not served here): only a key for request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
