/*
 * Handles ad callbacks for the game screen, and only a click and a load do anything. A click adds
 * one mushroom to the saved game progress, saves it and shows the reward toast. A load logs how
 * soon the ad is meant to close, using the screen's shared close delay.
 */
package com.evterix.framework.android.activities;

import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.pad.android.listener.AdListener;
import com.support.debug.log.Logger;
import com.support.ui.toast.Toaster;

final class AdEventListener implements AdListener {
	final SurfaceViewActivity activity;

	AdEventListener(SurfaceViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdAlreadyCompleted() {
		
	}

	@Override
	public void onAdClicked() {
		// The count is read, increased and written back through the progress singleton, and save()
		// then makes the reward persist.
		int amount = GameProgress.getInstance().getMushroomCount();
	    amount ++;
	    GameProgress.getInstance().setMushroomCount(amount);
	    GameProgress.getInstance().save();
	    Toaster.show(this.activity, this.activity.getString(R.string.earn_ad));
		
	}

	@Override
	public void onAdClosed() {
		
	}

	@Override
	public void onAdCompleted() {
		
	}

	@Override
	public void onAdFailed() {
	}

	@Override
	public void onAdHidden() {
		
	}

	@Override
	public void onAdLoaded() {
		// adCloseDelay is in milliseconds, so 10 000 / 1000 logs 10 seconds.
		Logger.debug(this, "onAdLoaded" + " , start to close itself within " + (SurfaceViewActivity.adCloseDelay / 1000l) + " second." );
	}

	@Override
	public void onAdPaused() {
		
	}

	@Override
	public void onAdProgress() {
		
		
	}

	@Override
	public void onAdResumed() {
		
	}

}
