/*
 * Starts an activity once a button's animation ends. The view is disabled while the animation
 * runs, so taps in that time are ignored. It is then re-enabled and cleared before the launch, and
 * a failed launch is printed while the menu stays open.
 */
package com.evterix.framework.android.activities;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

final class StartActivityAnimationListener implements
		Animation.AnimationListener {
	final MainMenuActivity activity;
	private Intent intent;
	private View view;

	public StartActivityAnimationListener(MainMenuActivity activity, Intent intent,
			View view) {
		this.activity = activity;
		this.intent = intent;
		this.view = view;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setEnabled(true);
		this.view.clearAnimation();
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationStart(Animation animation) {
		this.view.setEnabled(false);

	}
}
