/*
 * Tests engine pieces under Robolectric, most of them starting from a Play. Frames takes the place
 * of the game's frame handler, so the thread tests can count frames, slow them down and see which
 * thread runs them; await drives the main looper's clock and real time until enough frames have
 * run. The thread test reaches into GameController by reflection for the loop field and its
 * pauseLock, so renaming either breaks it.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.evterix.entity.CoinEntity;
import com.evterix.entity.Level;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorGroup;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.android.game.FrameHandler;
import com.evterix.framework.android.game.GameController;
import com.evterix.framework.engine.tilemap.tmx.ObjectGroup;
import com.evterix.framework.sprite.CacheEntry;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.tilemap.ExtrudedTile;
import com.evterix.framework.tilemap.TileMode;
import com.evterix.mariocat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine's parts: the actor groups, sprite frames, the tile window and the game thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class FrameworkTest {

	/** A frame of the game thread that counts itself and can take its time. */
	static class Frames implements FrameHandler {
		final AtomicInteger count = new AtomicInteger();
		/**
		 * Milliseconds each update sleeps; at 0 the update returns at once.
		 */
		volatile long sleep;
		volatile Thread thread;
		boolean done;

		@Override
		public boolean update(float step) {
			thread = Thread.currentThread();
			count.incrementAndGet();
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			GameObject.game.timedEffect.update(step, null);
			// done is set only after the sleep, so it proves that an update ran to its end.
			return done = true;
		}

		@Override
		public boolean render(float step) {
			return true;
		}

		/** Lets the game thread's clock run until it has drawn more frames. */
		void await(int frames) {
			// Gives up after 100 rounds of 20 ms looper time plus 10 ms real sleep, so it waits
			// about a second at most and leaves any failure to the caller's asserts.
			for (int i = 0; i < 100 && count.get() < frames; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	static boolean holds(ActorGroup group, Actor actor) {
		for (int i = 0; i < group.getCount(); i++) {
			if (group.get(i) == actor) return true;
		}
		return false;
	}

	@Test
	public void anActorRemovedWhileParkedFarAwayNeverComesBack() {
		Play play = new Play(1);
		ActorGroup ground = GameObject.game.ground;
		play.hero().getPosition().set(2400, 0);
		play.frames(2);
		Actor coin = null;
		for (int i = 0; i < ground.getCount(); i++) {
			Actor actor = (Actor) ground.get(i);
			// The last coin found past x 1800 is kept, which is far from where the hero is moved
			// next.
			if (actor instanceof CoinEntity && actor.getPosition().x > 1800) coin = actor;
		}
		play.hero().getPosition().set(0, 0);
		play.frames(2);
		// With the hero back at 0 the far coin is out of the ground group, and dying while out
		// must not bring it back.
		assertFalse(holds(ground, coin));
		coin.die();
		play.frames(2);
		assertFalse(holds(ground, coin));
	}

	@Test
	public void aFrameCutsItsCellAtTheScaleItIsGiven() {
		new Play(1);
		CacheEntry coins = GameObject.game.tileCache.getEntry(R.drawable.coin);
		Bitmap sheet = GameObject.game.tileCache.getBitmap(coins);
		Frame frame = new Frame(coins, 0, 1, 1, 4, 2f, 0.4f);
		// The sprite is a quarter of the sheet's width at scale 2, so a 64 by 16 sheet would give
		// a 32 by 32 sprite.
		assertEquals(sheet.getWidth() / 4 * 2, frame.sprite.getWidth());
		assertEquals(sheet.getHeight() * 2, frame.sprite.getHeight());
	}

	@Test
	public void aMapTallerThanTheWindowFillsItAtItsRightAndBottomEdges() {
		ObjectGroup group = new ObjectGroup(30, 20, 1);
		for (int row = 0; row < 20; row++) {
			// Each cell's gid encodes its place as row * 100 + column + 1, so a value in the
			// window tells which cell it came from.
			for (int column = 0; column < 30; column++) group.cells[row][column][2] = row * 100 + column + 1;
		}
		ExtrudedTile tiles = new ExtrudedTile(TileMode.EXTRUDE, group, 16, 16, 1f);
		int[][] window = new int[12][16];
		// Starting at x 240, which is column 15, the window's column 14 is the map's last column
		// 29, and column 15 lies past the map and reads 0.
		tiles.fillCells(15 * 16, 0, window);
		assertEquals(11 * 100 + 29 + 1, window[11][14]);
		assertEquals(0, window[11][15]);

		window = new int[12][16];
		// Starting at y 144, which is row 9, the window's row 10 is the map's last row 19 and
		// reads 1901, while row 11 lies past the map.
		tiles.fillCells(0, 9 * 16, window);
		assertEquals(19 * 100 + 1, window[10][0]);
		assertEquals(0, window[11][0]);
	}

	@Test
	public void theGameThreadTakesALevelWhileTheSurfaceIsGoneAndWakesFromAQuickResume() {
		Play play = new Play(1);
		GameController engine = GameObject.game.engine;
		Frames frames = new Frames();
		engine.setFrameListener(frames);
		engine.surfaceCreated(null);
		frames.await(1);

		// The thread has seen the pause and waits for the lock it sleeps on when the resume comes.
		Object pauseLock = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "loop"), "pauseLock");
		synchronized (pauseLock) {
			engine.pause();
			while (frames.thread.getState() != Thread.State.BLOCKED) Thread.yield();
			engine.resume();
		}
		int before = frames.count.get();
		frames.await(before + 1);
		assertTrue(frames.count.get() > before);

		engine.pause();
		engine.surfaceDestroyed(null);
		// With the loop paused and the surface gone, a new level is started, and both the
		// controller and the view must take it.
		play.activity.currentLevel.release();
		Level two = new Level(2);
		engine.startLevel(two);
		assertSame(two, engine.currentLevel);
		assertSame(two, play.activity.gameView.getCurrentLevel());
		engine.shutdown();
	}

	@Test
	public void shutdownWaitsForTheFrameInHand() {
		new Play(1);
		GameController engine = GameObject.game.engine;
		Frames frames = new Frames();
		frames.sleep = 600;
		engine.setFrameListener(frames);
		engine.surfaceCreated(null);
		// await returns after the first count, while that frame is still in its 600 ms sleep, so
		// done is true only if shutdown waited for that frame to finish.
		frames.await(1);
		engine.shutdown();
		assertTrue(frames.done);
	}
}
