/*
 * Main-menu click handler with the same reward as GameEarnListener: one more mushroom in the saved
 * progress, saved right away, then the reward toast.
 */
package com.evterix.framework.android.activities;

import android.view.View;

import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.support.ui.toast.Toaster;

final class MainMenuEarnListener implements View.OnClickListener {
	final MainMenuActivity activity;

	MainMenuEarnListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		int amount = GameProgress.getInstance().getMushroomCount();
        amount ++;
        GameProgress.getInstance().setMushroomCount(amount);
        GameProgress.getInstance().save();
        Toaster.show(this.activity, this.activity.getString(R.string.earn_ad));
	}
}
