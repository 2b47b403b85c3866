/*
 * Keeps the main menu's music switch, its icon, the stored music flag and the background player in
 * step. Checking it starts the player and clears firstResume. Unchecking it pauses the player and
 * sets the flag off.
 */
package com.evterix.framework.android.activities;

import android.widget.CompoundButton;

import com.evterix.mariocat.GameProgress;

final class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MainMenuActivity activity;

	MusicToggleListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.activity.musicToggle.setBackgroundDrawable(this.activity.musicOnIcon);
			GameProgress.getInstance().setMusicOn(true);
			this.activity.bgMusic.start();
			this.activity.firstResume = false;
		} else {
			this.activity.musicToggle.setBackgroundDrawable(this.activity.musicOffIcon);

			this.activity.bgMusic.pause();

			GameProgress.getInstance().setMusicOn(false);
		}
	}
}
