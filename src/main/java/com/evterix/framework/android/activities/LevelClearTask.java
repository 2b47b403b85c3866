/*
 * Shows the level-clear screen on the game-over layout. It hides the emotion image and message,
 * shows the score layout and fills the star row from the level's award. It then builds a time and
 * score text and records the performance through GameProgress before committing it. Last, it shows
 * and refreshes ads.
 */
package com.evterix.framework.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.entity.Performance;
import com.evterix.framework.pool.FloatUtils;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;

class LevelClearTask implements Runnable {
	final SurfaceViewActivity activity;

	LevelClearTask(SurfaceViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stops the level music even when there is no layout to show.
		if (activity.levelMusic != null) {
			activity.levelMusic.stop();
		}
		// Every view step below needs gameOverLayout; without it, only the music stop and the ad
		// calls run.
		if (activity.gameOverLayout != null) {
			activity.gameOverLayout.bringToFront();
			activity.gameView.setEmuButtonVisible(false);
			activity.gameOverLayout.setVisibility(View.VISIBLE);
			((LinearLayout) activity.gameOverLayout.findViewById(R.id.score_layout))
					.setVisibility(LinearLayout.VISIBLE);
			ImageView emotion = (ImageView) activity.gameOverLayout
					.findViewById(R.id.imageView1);
			emotion.setVisibility(LinearLayout.GONE);
			TextView message = (TextView) activity.gameOverLayout
					.findViewById(R.id.save_me);
			message.setVisibility(LinearLayout.GONE);
			emotion = (ImageView) activity.gameOverLayout.findViewById(R.id.imageView1);
			emotion.setBackgroundResource(R.drawable.level_clear);
			Button b = (Button) activity.gameOverLayout.findViewById(R.id.button1);
			if (activity.levelNumber != 24) {
				b.setText(activity.getString(R.string.next));
			} else {
				b.setText(activity.getString(R.string.next));
			}
			FloatUtils.dpToPx(activity, 50);

			// Puts the activity's animation drawable on the button's left side, with 5 dp of
			// padding before the text.
			b.setCompoundDrawablesWithIntrinsicBounds(activity.animationDrawable, null,
					null, null);
			b.setCompoundDrawablePadding(FloatUtils.dpToPx(activity, 5));

			// Every star is reset to empty first, so filled stars from an earlier clear don't
			// carry over.
			int childCount = activity.starLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ImageView emptyStar = (ImageView) activity.starLayout.getChildAt(i);
				emptyStar.setImageDrawable(activity.emptyStarDrawable);
			}
			Performance performance = activity.currentLevel.getPerformance();
			float elapsed = performance.elapsed;
			// The award is clamped to 0..3 to match the star slots, e.g. 5 becomes 3 and -1
			// becomes 0. The fill loop below reads starLayout children 0..award-1, so it needs
			// at least three children.
			int award = performance.calculateAward();
			award = Math.max(0, award);
			award = Math.min(3, award);

			// elapsed is split in seconds: 125.7 gives minute 2 and second 5, so the text reads
			// use_time, then " 2" plus minute, then 5 plus second.
			int minute = (int) (elapsed / 60);
			int second = (int) (elapsed % 60);
			String text = "";
			String minuteText = "";
			if (minute == 0) {
				minuteText = "";
			} else {
				minuteText = " " + minute + activity.getString(R.string.minute);
			}
			if (minute == 0) {
				text = activity.getString(R.string.use_time) + minuteText
						+ second + activity.getString(R.string.second);
			} else {
				text = activity.getString(R.string.use_time) + minuteText
						+ second + activity.getString(R.string.second);
			}
			String scoreText = text + "\n" + activity.getString(R.string.score) + " "
					+ performance.getFinalScore();
			String finalText = scoreText;

			GameProgress.getInstance().selectLevel(performance.levelIndex);
			int oldProgress = GameProgress.getInstance().getProgress();
			// earnStar ends true only for award 3 when already, after the increment, is at most 1:
			// from 0 the first three-star clear earns, while the next one (1 to 2) does not.
			boolean earnStar = false;
			if (award == 3) {
				performance.already = performance.already + 1;
				earnStar = true;
			}
			if (performance.already > 1) {
				earnStar = false;
			}
			for (int i = 0; i < award; i++) {
				ImageView star = (ImageView) activity.starLayout.getChildAt(i);
				star.setImageDrawable(activity.filledStarDrawable);
			}
			if (earnStar) {
				String earnText = activity.getString(R.string.earn);
				// Each ## in the earn string is replaced with 1.
				earnText = earnText.replaceAll("##", "1");
				finalText = finalText + "\n" + earnText;
			} else {
				String earnText = activity.getString(R.string.earn_only);
				finalText = finalText + "\n" + earnText;
			}
			// level_info is looked up on the whole activity, not inside gameOverLayout.
			TextView levelInfo = (TextView) activity
					.findViewById(R.id.level_info);
			levelInfo.setText(finalText);

			// The clamped award is stored on performance before saving, so the saved value always
			// lies in 0..3.
			performance.award = award;
			GameProgress.getInstance().savePerformance(performance);
			// Writes back the progress read before saving, then commits.
			GameProgress.getInstance().setProgress(oldProgress);
			GameProgress.getInstance().commit();
			activity.gameContainer.invalidate();
		}
		// Ads are shown and refreshed whether or not the layout existed.
		activity.showAds();
		activity.refreshAds(true);

	}
}
