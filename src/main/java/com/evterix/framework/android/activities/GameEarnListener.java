/*
 * Click handler set on the game screen's banner ad. Each click adds one to the saved mushroom
 * count, saves the progress at once and shows the reward toast. Mushrooms pay for the save-me on
 * the game-over screen.
 */
package com.evterix.framework.android.activities;

import android.view.View;

import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.support.ui.toast.Toaster;

final class GameEarnListener implements View.OnClickListener {
	final SurfaceViewActivity activity;

	GameEarnListener(SurfaceViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		int amount = GameProgress.getInstance().getMushroomCount();
        amount++;
        GameProgress.getInstance().setMushroomCount(amount);
        GameProgress.getInstance().save();
        Toaster.show(this.activity, this.activity.getString(R.string.earn_ad));
	}
}
