// Stand-in for the LeadBolt SDK's in-app AdController: serves no ads and reports no events to its
// listener; it only keeps the listener and whether an ad was asked for.
package com.pad.android.iappad;

import android.app.Activity;

import com.pad.android.listener.AdListener;

public class AdController {

	private final AdListener listener;
	private boolean loaded;

	public AdController(Activity activity, String appId) {
		this(activity, appId, null);
	}

	/**
	 * Ignores activity and appId, which LeadBolt's controller uses to serve ads.
	 */
	public AdController(Activity activity, String appId, AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		loaded = true;
	}

	public void destroyAd() {
		loaded = false;
	}
}
