/*
 * Builds a SurfaceViewActivity for a chosen level through Robolectric and then plays it by hand.
 * Each frame is one game-view update of 1/60 s followed by an idle of the main looper. Touches go
 * straight to the game view at the pad's fixed height. All helpers act on the activity's current
 * level, so hero() follows a level change made through the activity.
 */
package com.evterix.framework.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.evterix.entity.PlayerEntity;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the game screen as its loop and a player's thumb would: frames of 1/60 s, touches on the
 * pad's buttons.
 */
class Play {
	/**
	 * Screen x of the pad's left, right and jump buttons, plus the single y that every touch uses;
	 * only x chooses the button.
	 */
	static final float LEFT = 38, RIGHT = 102, JUMP = 431, PAD_Y = 281;

	final ActivityController<SurfaceViewActivity> controller;
	final SurfaceViewActivity activity;

	/**
	 * Gives every track a 100 s length. Robolectric's MediaPlayer doubles its queued events on
	 * each loop of a looping track, so a short track would swamp the looper in a long idle.
	 */
	static void hostTracks() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
	}

	Play(int level) {
		hostTracks();
		// setup() runs create, start and resume, and the level number is passed in the "level"
		// extra.
		controller = Robolectric.buildActivity(SurfaceViewActivity.class, new Intent().putExtra("level", level)).setup();
		activity = controller.get();
	}

	PlayerEntity hero() {
		return activity.currentLevel.getPlayer();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			activity.gameView.update(1 / 60f);
			// Idling the main looper after each update runs whatever the game has posted to it
			// before the next frame or assertion.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void touch(int action, float x) {
		activity.gameView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, PAD_Y, 0));
	}

	void jump() {
		touch(MotionEvent.ACTION_DOWN, JUMP);
		// The jump button is held for five frames before it is released.
		frames(5);
		touch(MotionEvent.ACTION_UP, JUMP);
	}

	/** Puts the hero at x on the ground, as a save-me or a test setup would. */
	void place(float x, float y) {
		hero().getPosition().set(x, y);
		// Twenty frames let the hero settle at the new spot before the caller reads positions.
		frames(20);
	}

	static Actor find(ActorGroup group, Class type) {
		for (int i = 0; i < group.getCount(); i++) {
			// Only an exact class match counts, so subclasses are skipped; the first match in
			// group order is returned, or null if there is none.
			if (group.get(i).getClass() == type) return (Actor) group.get(i);
		}
		return null;
	}
}
