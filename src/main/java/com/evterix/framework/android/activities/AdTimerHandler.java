/*
 * Drives the screen's ad cycle from messages posted on the activity's handler. Message 1000 hides
 * the ads and schedules 1002 after the refresh delay. Message 1002 loads and shows them and
 * schedules 1000 after the close delay, so the two alternate until their messages are removed.
 * Message 1003 hides the centre and interstitial views; showAds posts it a few seconds after
 * showing them.
 */
package com.evterix.framework.android.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.ads.AdRequest;
import com.evterix.entity.AdFactory;

final class AdTimerHandler extends Handler {
	final SurfaceViewActivity activity;

	AdTimerHandler(SurfaceViewActivity activity) {
		this.activity = activity;
	}
	/**
	 * This overrides dispatchMessage, not handleMessage, so the super call still runs any message
	 * callback or handleMessage before the switch.
	 */
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		switch (msg.what) {
		case 1000:
			if (activity.topAdController != null)
				activity.topAdController.destroyAd();
			if (activity.bannerAdView != null)
				activity.bannerAdView.setVisibility(View.GONE);
			if(activity.overlayAd != null)
				activity.overlayAd.setVisibility(View.GONE);
            activity.scheduleAdRefresh();
			break;
		case 1002:
			if (activity.topAdController != null && AdFactory.adsEnabled) {
				activity.topAdController.loadAd();
			}
			if (activity.adsEnabled && activity.bannerAdView != null) {
				AdRequest request = new AdRequest();
				request.a(com.google.ads.f.MALE);
				activity.bannerAdView.loadAd(request);
				activity.bannerAdView.setVisibility(View.VISIBLE);
				activity.bannerAdView.bringToFront();
			}
			if(activity.overlayAdShown && activity.overlayAd != null)
				activity.overlayAd.setVisibility(View.VISIBLE);
			activity.scheduleAdDestroy();
			break;
		case 1003:
			if (activity.centerAdView != null) {
				activity.centerAdView.c();
				activity.centerAdView.setVisibility(View.GONE);
			}
			 if (activity.interstitialAd != null)
			      activity.interstitialAd.setVisibility(View.GONE);
			if (activity.overlayAdShown && activity.overlayAd != null) {
				activity.overlayAd.setVisibility(View.GONE);
			}
			break;
		}
	}
}
