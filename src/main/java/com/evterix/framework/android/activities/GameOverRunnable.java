/*
 * Builds the game-over screen, so it must run on the UI thread, and showGameOver posts it with
 * runOnUiThread. It stops the level music, hides the score row and shows the game-over image. It
 * also labels the save-me text with the current mushroom count and turns the first button into a
 * restart button with the dead-cat icon. The score is then reset to zero and saved, and the ads
 * are shown and reloaded at once.
 */
package com.evterix.framework.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;

final class GameOverRunnable implements Runnable {
	final SurfaceViewActivity activity;

	GameOverRunnable(SurfaceViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.levelMusic != null)
			activity.levelMusic.e();
		if (activity.gameOverLayout != null) {
			activity.gameOverLayout.bringToFront();
			activity.gameView.setEmuButtonVisible(false);
			LinearLayout scoreLayout = (LinearLayout) activity.gameOverLayout.findViewById(R.id.score_layout);
			scoreLayout.setVisibility(View.GONE);
			
			ImageView endView = (ImageView) activity.gameOverLayout.findViewById(R.id.imageView1);
			endView.setVisibility(View.VISIBLE);
			endView.setBackgroundResource(R.drawable.icon_gameover);
			
			((TextView)activity.gameOverLayout.findViewById(R.id.save_me)).setVisibility(View.VISIBLE);
			
			// With 3 mushrooms the suffix is "( 3 )", appended to the save-me string.
			String amountText = "( " + GameProgress.getInstance().getMushroomCount() + " )";
			
			((TextView)activity.gameOverLayout.findViewById(R.id.save_me)).setText(activity.getString(R.string.saveme) + amountText);
			Button restartButton = (Button) activity.gameOverLayout.findViewById(R.id.button1);
			restartButton.setText(activity.getString(R.string.restart));
			restartButton.setCompoundDrawablesWithIntrinsicBounds(activity.deadCatDrawable, null, null,null);
			restartButton.setCompoundDrawablePadding(5);
			activity.gameOverLayout.setVisibility(View.VISIBLE);
			activity.gameContainer.invalidate();
			GameProgress.getInstance().setScore(0);
			GameProgress.getInstance().save();
		}
		
		activity.showAds();
			
		
		// show ads
		activity.refreshAds(true);
	}
}
