/*
 * Creates ad controllers for an activity: xappad controllers for interstitial, banner and splash
 * ads, and iappad controllers for indexed or listener-backed ads. Every call builds a new
 * controller with a fixed app id string, and nothing is cached.
 */
package com.evterix.entity;

import android.app.Activity;

import com.pad.android.iappad.AdController;
import com.pad.android.listener.AdListener;

public class AdFactory {
	
	public static boolean adsEnabled = true;

	public static com.pad.android.xappad.AdController createInterstitialAd(Activity activity) {
		String appId = "YOUR_XAPP_AD_ID_1";
		return new com.pad.android.xappad.AdController(activity, appId);
	}
	
	public static com.pad.android.xappad.AdController createBannerAd(Activity activity, int orientation) {
		// Orientation 0 picks one banner id; any other value picks the other.
		String appId = orientation == 0 ? "YOUR_XAPP_AD_ID_2" : "YOUR_XAPP_AD_ID_3";
		return new com.pad.android.xappad.AdController(activity, appId);
	}
	
	public static com.pad.android.xappad.AdController createSplashAd(Activity activity) {
		String appId = "YOUR_XAPP_AD_ID_4";
		return new com.pad.android.xappad.AdController(activity, appId);
	}

	public static AdController createAd(Activity activity, int adIndex, AdListener listener) {
		AdController adController = null;
		// Indices 100 to 103 each get their own id with the listener attached; any other index
		// falls back to the 101 id and is created without the listener.
		switch(adIndex) {
			case 100 :
				adController = new AdController(activity, "YOUR_IAPP_AD_ID_1",listener);
				break;
			case 101 :
				adController = new AdController(activity, "YOUR_IAPP_AD_ID_2",listener);
				break;
			case 102 :
				adController = new AdController(activity, "YOUR_IAPP_AD_ID_3",listener);
				break;
			case 103 :
				adController = new AdController(activity, "YOUR_IAPP_AD_ID_4",listener);
				break;
			default :
				adController = new AdController(activity, "YOUR_IAPP_AD_ID_2");
				break;
		}
		return adController;
	}
	public static AdController createListenedAd(Activity activity, AdListener listener) {
		String appId = "YOUR_IAPP_AD_ID_5";
		return new AdController(activity, appId,listener);
	}

}
