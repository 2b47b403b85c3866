/*
 * Drives a level-one game screen through Play and checks how the hero moves and how a run ends.
 * Walking right on the pad scrolls the camera, and the hero stops as soon as the pad is released.
 * A jump rises and lands again. Touching a walker from the side, or falling below the map, shows
 * the game-over panel with save-me. Crossing the end line shows the score panel instead. Every
 * frame lasts 1/60 s, and results are read from the activity and from the shared GameObject.game
 * state the activity sets up.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.evterix.entity.BaseEnemy;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.mariocat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HeroTest {

	@Test
	public void padWalksTheHeroRightAndTheCameraFollows() {
		Play play = new Play(1);
		// Sixty frames let the hero settle onto the floor before the starting x is read.
		play.frames(60);
		float start = play.hero().getPosition().x;
		play.touch(MotionEvent.ACTION_DOWN, Play.RIGHT);
		play.frames(200);
		// The hero must walk more than half a screen in 200 frames, a little over three seconds,
		// and the camera must have scrolled to keep up.
		assertTrue(play.hero().getPosition().x > start + GameObject.game.screenMetrics.maxPixels / 2);
		assertTrue(GameObject.game.scrollCamera.getScrollX() > 0);
		play.touch(MotionEvent.ACTION_UP, Play.RIGHT);
		float stop = play.hero().getPosition().x;
		play.frames(10);
		// Over ten frames after release the hero may move at most 0.01 px, so no slide or momentum
		// carries on.
		assertEquals(stop, play.hero().getPosition().x, 0.01f);
	}

	@Test
	public void jumpLeavesTheGroundAndLands() {
		Play play = new Play(1);
		play.frames(60);
		float ground = play.hero().getPosition().y;
		play.jump();
		play.frames(10);
		assertTrue(play.hero().getPosition().y < ground - 20);
		play.frames(60);
		// After the whole arc the hero must be back within 1.5 px of the floor height read before
		// the jump.
		assertEquals(ground, play.hero().getPosition().y, 1.5f);
	}

	@Test
	public void walkingIntoAnEnemySideShowsGameOver() {
		Play play = new Play(1);
		play.place(900, 100);
		play.frames(120); // the hero starts invulnerable for two seconds
		Actor walker = Play.find(GameObject.game.ground, BaseEnemy.class);
		// The hero starts 60 px left of the walker and 20 px above it, so walking right meets its
		// side rather than its top.
		play.place(walker.getPosition().x - 60, walker.getPosition().y - 20);
		play.touch(MotionEvent.ACTION_DOWN, Play.RIGHT);
		play.frames(60);
		// onFloor shows the contact came from the side, not from a stomp on top.
		assertTrue(play.hero().onFloor);
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
		assertEquals(View.VISIBLE, play.activity.findViewById(R.id.save_me).getVisibility());
		assertEquals(View.GONE, play.activity.findViewById(R.id.score_layout).getVisibility());
	}

	@Test
	public void fallingBelowTheMapIsDeathToo() {
		Play play = new Play(1);
		play.frames(10);
		// gridRows + 10 puts the hero below the bottom row of the map.
		play.hero().getPosition().set(100, GameObject.game.screenMetrics.gridRows + 10);
		play.frames(5);
		assertTrue(play.hero().dying);
		play.frames(120);
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
	}

	@Test
	public void passingTheEndLineShowsLevelClear() {
		Play play = new Play(1);
		play.place(2532, 150);
		play.touch(MotionEvent.ACTION_DOWN, Play.RIGHT);
		play.frames(30);
		// winning is set within 30 frames of walking right from x 2532, but the panel needs
		// further frames before it shows.
		assertTrue(play.hero().winning);
		play.frames(100);
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
		assertEquals(View.VISIBLE, play.activity.findViewById(R.id.score_layout).getVisibility());
		assertEquals(View.GONE, play.activity.findViewById(R.id.save_me).getVisibility());
	}
}
