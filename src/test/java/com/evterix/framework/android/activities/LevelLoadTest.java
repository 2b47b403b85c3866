/*
 * Loads levels and checks what they build. Each of the 24 levels must put the hero's feet at 80%
 * of the screen's short side. Sweeping across level one must reveal each entity class. A rendered
 * frame must have distinct sky, tile, hero, pad and score pixels. The background's source window
 * must move with the camera. DrawingSurface is registered as a shadow and native graphics mode is
 * on, so a render leaves a readable bitmap in DrawingSurface.screen. Levels are swapped inside one
 * activity by setting currentLevel and the game view's level together.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evterix.entity.BaseEnemy;
import com.evterix.entity.BrickEntity;
import com.evterix.entity.CoinEntity;
import com.evterix.entity.DownPlatformEntity;
import com.evterix.entity.FireEntity;
import com.evterix.entity.FixedPlatform;
import com.evterix.entity.GoombaEnemy;
import com.evterix.entity.Level;
import com.evterix.entity.Platform;
import com.evterix.entity.QuestionBrick;
import com.evterix.entity.Zombie;
import com.evterix.framework.actor.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = DrawingSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelLoadTest {

	@Test
	public void everyLevelBuildsWithAFloorAndAnEndLine() {
		Play play = new Play(1);
		play.frames(1);
		for (int n = 1; n <= 24; n++) {
			// The old level is released before the new one is built, and both the activity and the
			// game view are given the new level, so the frames below run on it.
			play.activity.currentLevel.release();
			Level level = new Level(n);
			play.activity.currentLevel = level;
			play.activity.gameView.setCurrentLevel(level);
			play.frames(90);
			// The hero's feet (top plus height) must rest at 0.8 × minPixels within 2 px, so every
			// level puts its floor at the same screen height.
			assertEquals("level " + n, GameObject.game.screenMetrics.minPixels * 0.8f,
					level.getPlayer().getPosition().y + level.getPlayer().height, 2f);
			// Levels 1 to 19 must name a map, and levels 20 to 24 must have an empty map name.
			assertEquals(n < 20, !level.getMapName().isEmpty());
		}
	}

	@Test
	public void levelOneSpawnsEveryKind() {
		Play play = new Play(1);
		Set<Class> seen = new HashSet<Class>();
		// Moves the hero across the map in 200 px steps, with two frames at each stop, and records
		// the class of everything in the ground and platform groups at that moment.
		for (int x = 0; x < GameObject.game.screenMetrics.gridColumns; x += 200) {
			play.hero().getPosition().set(x, 0);
			play.frames(2);
			for (int i = 0; i < GameObject.game.ground.getCount(); i++) seen.add(GameObject.game.ground.get(i).getClass());
			for (int i = 0; i < GameObject.game.platforms.getCount(); i++) seen.add(GameObject.game.platforms.get(i).getClass());
		}
		// The sets must be equal, so an unexpected class fails the test just as a missing one
		// does.
		assertEquals(new HashSet<Class>(Arrays.asList(BaseEnemy.class, GoombaEnemy.class, Zombie.class, FireEntity.class,
				CoinEntity.class, BrickEntity.class, QuestionBrick.class, Platform.class, FixedPlatform.class,
				DownPlatformEntity.class)), seen);
		Level level = play.activity.currentLevel;
		// Level one's stats must count some coins and some bricks, and exactly one enemy.
		assertTrue(level.getStats().coinCount > 0 && level.getStats().brickCount > 0 && level.getStats().enemyCount == 1);
	}

	@Test
	public void theGameScreenDrawsBackgroundTilesHeroPadAndScore() throws Exception {
		Play play = new Play(1);
		play.frames(60);
		// One explicit render after 60 update frames fills DrawingSurface.screen with the current
		// frame.
		play.activity.gameView.render(1 / 60f);
		Bitmap screen = DrawingSurface.screen;
		// Try-with-resources closes the file stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream("target/level1.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int hero = screen.getPixel((int) play.hero().getCenterX(), (int) play.hero().getCenterY());
		int tile = screen.getPixel(240, 300);
		int sky = screen.getPixel(240, 100);
		int pad = screen.getPixel(20, 300);
		int score = screen.getPixel(420, 22);
		// Pixels sampled at fixed screen points must differ pairwise, and the sky must not be
		// opaque black, which together rule out a blank or unpainted frame.
		assertNotEquals(sky, hero);
		assertNotEquals(sky, tile);
		assertNotEquals(tile, pad);
		assertNotEquals(sky, score);
		assertNotEquals(0xFF000000, sky);
	}

	@Test
	public void theBackgroundScrollsWithTheCamera() {
		Play play = new Play(1);
		play.frames(2);
		// The background object and its srcRect are private, so they are read by reflection. The
		// test then keeps this one Rect and expects it to be updated in place as the camera moves.
		Object background = ReflectionHelpers.getField(GameObject.game.tileMap, "background");
		Rect window = ReflectionHelpers.getField(background, "srcRect");
		assertEquals(0, window.left);
		// place runs 20 frames, enough for the camera to follow the hero to x 1500.
		play.place(1500, 100);
		assertTrue(GameObject.game.scrollCamera.getScrollX() > 0);
		assertTrue(window.left > 0);
	}
}
