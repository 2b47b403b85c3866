/*
 * Checks what level one's entities do to the hero and what the hero does to them. It covers
 * stomping a walker, sound effects and the sound switch, the mushroom from a question brick and
 * the growth it brings, and bumping or breaking bricks. It also covers hidden bricks, coins,
 * carrying and dropping platforms, and the movers that must keep moving. Helpers put the hero at
 * fixed map spots through Play and find actors by exact class in GameObject.game's ground and
 * platform groups, or in the level's private flowers group. Tests that check sounds set the static
 * GameSettings.soundEnabled flag before building their Play.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import com.evterix.entity.BaseEnemy;
import com.evterix.entity.BrickEntity;
import com.evterix.entity.CoinEntity;
import com.evterix.entity.DownPlatformEntity;
import com.evterix.entity.FireEntity;
import com.evterix.entity.FixedPlatform;
import com.evterix.entity.FlowerEntity;
import com.evterix.entity.MushroomEnemy;
import com.evterix.entity.Platform;
import com.evterix.entity.PlatformEntity;
import com.evterix.entity.QuestionBrick;
import com.evterix.entity.Zombie;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorGroup;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.GameObject;
import com.evterix.mariocat.R;
import com.game.GameSettings;
import com.game.ScreenMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ThingsTest {

	/**
	 * Counts exact class matches only, so subclasses of the type are not counted.
	 */
	static int count(ActorGroup group, Class type) {
		int n = 0;
		for (int i = 0; i < group.getCount(); i++) {
			if (group.get(i).getClass() == type) n++;
		}
		return n;
	}

	static Actor stomp(Play play) {
		play.place(900, 100);
		Actor walker = Play.find(GameObject.game.ground, BaseEnemy.class);
		// The hero starts 70 px above the walker and falls onto it. Frames run one at a time, at
		// most 30, and stop at the first stomp, so callers see the state right after it.
		play.hero().getPosition().set(walker.getPosition().x, walker.getPosition().y - 70);
		for (int i = 0; i < 30 && play.activity.currentLevel.getStats().stomps == 0; i++) play.frames(1);
		return walker;
	}

	static boolean played(int sound) {
		// The sound player's SoundPool is private, so it is read by reflection and its shadow
		// reports whether a resource was played.
		SoundPool pool = ReflectionHelpers.getField(GameObject.game.sounds, "pool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	/** Bumps the question brick that holds the mushroom, which then walks along the bricks. */
	static Actor mushroomOut(Play play) {
		play.place(482, 190);
		play.jump();
		play.frames(40);
		return Play.find(GameObject.game.ground, MushroomEnemy.class);
	}

	@Test
	public void stompFlattensAndRemovesAWalker() {
		GameSettings.soundEnabled = true;
		Play play = new Play(1);
		Actor walker = stomp(play);
		assertEquals(1, play.activity.currentLevel.getStats().stomps);
		// Right after the stomp the walker is flattened to under 10 px high.
		assertTrue(walker.height < 10);
		assertTrue(played(R.raw.stomp));
		play.frames(1);
		assertTrue("the stomp bounces the hero", play.hero().getVelocity().y < 0);
		play.frames(60);
		// Sixty frames later the walker is gone from the ground group and the hero is not standing
		// on the floor.
		assertFalse(play.hero().onFloor);
		assertEquals(0, count(GameObject.game.ground, BaseEnemy.class));
	}

	@Test
	public void noEffectPlaysWhileSoundIsOff() {
		GameSettings.soundEnabled = false;
		Play play = new Play(1);
		stomp(play);
		assertEquals(1, play.activity.currentLevel.getStats().stomps);
		assertFalse(played(R.raw.stomp));
	}

	@Test
	public void mushroomFromAQuestionBrickGrowsTheHero() {
		Play play = new Play(1);
		Actor mushroom = mushroomOut(play);
		float smallHeight = play.hero().height;
		assertNotNull(mushroom);
		play.hero().getPosition().x = mushroom.getPosition().x - 40;
		play.touch(MotionEvent.ACTION_DOWN, Play.RIGHT);
		// The hero walks right from 40 px left of the mushroom, one frame at a time for at most
		// 200 frames, until the mushroom leaves the ground group.
		for (int i = 0; i < 200 && Play.find(GameObject.game.ground, MushroomEnemy.class) != null; i++) play.frames(1);
		assertNull(Play.find(GameObject.game.ground, MushroomEnemy.class));
		assertFalse("grows after the power-up fade", play.hero().poweredUp);
		play.frames(40);
		assertTrue(play.hero().poweredUp);
		assertTrue(play.hero().height > smallHeight);
		// The mushrooms stat counts this pickup exactly once.
		assertEquals(1, play.activity.currentLevel.getStats().mushrooms);
	}

	@Test
	public void aHeroGrowingOnABrickKeepsStandingOnIt() {
		Play play = new Play(1);
		Actor mushroom = mushroomOut(play);
		// The mushroom's bottom edge is taken as the top of the bricks it walks on.
		float brickTop = mushroom.getPosition().y + mushroom.height;
		// Dropped onto the mushroom 8 px in from its left, the hero grows on the brick. Its feet
		// must stay at the brick top within 1 px, and no brick may break.
		play.hero().getPosition().set(mushroom.getPosition().x + 8, mushroom.getPosition().y);
		play.frames(80);
		assertTrue(play.hero().poweredUp);
		assertEquals(brickTop, play.hero().getPosition().y + play.hero().height, 1f);
		assertEquals(0, play.activity.currentLevel.getStats().bricksBroken);
	}

	@Test
	public void questionBrickGivesOneCoinThenOnlyBumps() {
		Play play = new Play(1);
		play.place(418, 190);
		play.jump();
		play.frames(60);
		QuestionBrick brick = (QuestionBrick) Play.find(GameObject.game.platforms, QuestionBrick.class);
		// The first QuestionBrick in the group must not hold the mushroom.
		assertFalse(brick.spawnMushroom);
		assertEquals(1, play.activity.currentLevel.getStats().coins);
		play.jump();
		play.frames(60);
		// A second bump of the same brick adds no coin.
		assertEquals(1, play.activity.currentLevel.getStats().coins);
	}

	@Test
	public void bigHeroBreaksABrickIntoFourPieces() {
		Play play = new Play(1);
		play.place(386, 190);
		play.hero().poweredUp = true; // grown, as HeroResizeListener leaves it
		int bricks = count(GameObject.game.platforms, BrickEntity.class);
		play.jump();
		play.frames(20);
		assertEquals(bricks - 1, count(GameObject.game.platforms, BrickEntity.class));
		// The broken brick leaves exactly four PlatformEntity pieces in the ground group.
		assertEquals(4, count(GameObject.game.ground, PlatformEntity.class));
		assertEquals(1, play.activity.currentLevel.getStats().bricksBroken);
	}

	@Test
	public void smallHeroBumpsABrickForOneCoin() {
		Play play = new Play(1);
		play.place(386, 190);
		int bricks = count(GameObject.game.platforms, BrickEntity.class);
		play.jump();
		play.frames(60);
		play.jump();
		play.frames(60);
		assertEquals(bricks, count(GameObject.game.platforms, BrickEntity.class));
		assertEquals(1, play.activity.currentLevel.getStats().coins);
		// Two bumps give one coin and break nothing, and the first BrickEntity in the group is
		// left in LOSE_COIN.
		assertEquals(ActorState.LOSE_COIN, Play.find(GameObject.game.platforms, BrickEntity.class).getState());
	}

	@Test
	public void hiddenBrickAppearsWhenBumped() {
		Play play = new Play(1);
		play.place(610, 190);
		BrickEntity brick = null;
		for (int i = 0; i < GameObject.game.platforms.getCount(); i++) {
			Actor a = (Actor) GameObject.game.platforms.get(i);
			// Keeps the last hidden brick in group order; if there is none, brick stays null and
			// the next line throws.
			if (a instanceof BrickEntity && a.hidden) brick = (BrickEntity) a;
		}
		// Until bumped, the hidden brick lets the hero pass through; after the bump it is neither
		// hidden nor passable.
		assertTrue(brick.passThrough);
		play.jump();
		play.frames(30);
		assertFalse(brick.hidden);
		assertFalse(brick.passThrough);
	}

	@Test
	public void aCoinCountsOnceAndGoes() {
		GameSettings.soundEnabled = true;
		Play play = new Play(1);
		play.place(620, 150);
		CoinEntity coin = (CoinEntity) Play.find(GameObject.game.ground, CoinEntity.class);
		play.hero().getPosition().x = coin.getPosition().x - 10;
		// Starting 10 px left of the coin, within 60 frames the coin must be counted once, removed
		// from the ground group and its sound played.
		play.frames(60);
		assertEquals(1, play.activity.currentLevel.getStats().coins);
		assertTrue(GameObject.game.ground.getObjects().indexOf(coin, true) < 0);
		assertTrue(played(R.raw.coin));
	}

	@Test
	public void aPlatformCarriesTheHeroStandingOnIt() {
		Play play = new Play(1);
		play.place(1300, 100);
		Actor platform = Play.find(GameObject.game.platforms, Platform.class);
		// The hero drops onto the platform 20 px in from its left edge, and the offset recorded
		// next is checked again after it rides.
		play.place(platform.getPosition().x + 20, platform.getPosition().y - 50);
		float offset = play.hero().getPosition().x - platform.getPosition().x;
		play.frames(60);
		// Over one second the hero's feet stay on the platform's top and its offset from the
		// platform stays within 1 px, so the hero rides along.
		assertEquals(platform.getPosition().y, play.hero().getPosition().y + play.hero().height, 1f);
		assertEquals(offset, play.hero().getPosition().x - platform.getPosition().x, 1f);
	}

	@Test
	public void aDropPlatformFallsWhileTheHeroStandsOnIt() {
		Play play = new Play(1);
		play.place(2100, 100);
		Actor drop = Play.find(GameObject.game.platforms, DownPlatformEntity.class);
		float top = drop.getPosition().y;
		play.frames(30);
		// With no one on it, the drop platform keeps its top for 30 frames.
		assertEquals(top, drop.getPosition().y, 0.01f);
		play.place(drop.getPosition().x + 10, top - 40);
		play.frames(10);
		// Ten frames after the hero lands on it, the platform has sunk more than 10 px.
		assertTrue(drop.getPosition().y > top + 10);
	}

	@Test
	public void zombieFireFlowerAndLiftKeepMoving() {
		Play play = new Play(1);
		play.place(1750, 100);
		ActorGroup flowers = ReflectionHelpers.getField(play.activity.currentLevel, "flowers");
		Actor zombie = Play.find(GameObject.game.ground, Zombie.class);
		Actor fire = Play.find(GameObject.game.ground, FireEntity.class);
		Actor lift = Play.find(GameObject.game.platforms, FixedPlatform.class);
		Actor flower = Play.find(flowers, FlowerEntity.class);
		// Tracks the zombie's x and the fire's, lift's and flower's y; each must span more than 20
		// px over 300 frames, which is five seconds.
		float[] before = { zombie.getPosition().x, fire.getPosition().y, lift.getPosition().y, flower.getPosition().y };
		float[] low = before.clone(), high = before.clone();
		for (int i = 0; i < 300; i++) {
			play.frames(1);
			float[] now = { zombie.getPosition().x, fire.getPosition().y, lift.getPosition().y, flower.getPosition().y };
			for (int k = 0; k < 4; k++) {
				low[k] = Math.min(low[k], now[k]);
				high[k] = Math.max(high[k], now[k]);
			}
		}
		for (int k = 0; k < 4; k++) assertTrue("mover " + k, high[k] - low[k] > 20);
	}

	@Test
	public void theFlowerRisesAboveItsPipeHurtsTheHeroOnItAndSinks() {
		Play play = new Play(1);
		// The pipe top is 288 scaled by ScreenMetrics.unitScale, and the hero's feet are checked
		// against that same value.
		float pipeTop = 288 * ScreenMetrics.unitScale;
		play.place(1500, 100);
		ActorGroup flowers = ReflectionHelpers.getField(play.activity.currentLevel, "flowers");
		Actor flower = Play.find(flowers, FlowerEntity.class);
		play.place(flower.getPosition().x, 100);
		// Placed at the flower's x, the hero lands on the pipe's top.
		assertEquals(pipeTop, play.hero().getPosition().y + play.hero().height, 1f);
		float out = pipeTop, in = 0;
		for (int i = 0; i < 300; i++) {
			play.frames(1);
			// out keeps the flower's highest point (the smallest y) and in keeps its lowest.
			out = Math.min(out, flower.getPosition().y);
			in = Math.max(in, flower.getPosition().y);
		}
		assertTrue("stands above the pipe", out < pipeTop && out + flower.height > pipeTop);
		assertTrue("sinks out of sight", in >= pipeTop);
		// The flower rises into the hero standing on the pipe, so the game-over panel shows.
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
	}
}
