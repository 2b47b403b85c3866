/*
 * Runs Level and its actors under Robolectric in landscape, with a fresh Level(1) built for each
 * test once the screen metrics, controller and sounds are in place on GameObject.game. Tests
 * record events in the shared log list and compare its text form; the cases cover component phase
 * order, overlap reports, pooling of removed actors, collider edges, the hero's shape and an empty
 * animation draw.
 */
package com.evterix.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Collider;
import com.evterix.behavior.Constraint;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Shape;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.android.game.GameController;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.framework.pool.FixedSizeArray;
import com.game.AssetLoader;
import com.game.ScreenMetrics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EngineTest {
	Level level;
	List<String> log = new ArrayList<String>();

	@Before
	public void startGame() {
		Context context = RuntimeEnvironment.getApplication();
		AssetLoader.getInstance().setContext(context);
		GameObject.game.screenMetrics = new ScreenMetrics(context);
		new GameController();
		GameObject.game.sounds = new SoundPlayer(context);
		level = new Level(1);
	}

	Recyclable recorder(final UpdatePhase phase) {
		Recyclable component = new Recyclable() {
			@Override
			public void update(float dt, GameObject parent) {
				log.add(phase.name());
			}
		};
		component.setPhase(phase.ordinal());
		return component;
	}

	class Box extends Actor {
		Box(Team team, float x) {
			this.team = team;
			width = height = 30;
			getPosition().set(x, 100);
			FixedSizeArray shapes = new FixedSizeArray(1);
			// One collider serves as both collision and overlap shape; its last argument, 5, is
			// the layer that onCollision reports.
			shapes.add(new Collider(0, 0, 30, 30, 5));
			setCollisionList(shapes);
			setOverlapList(shapes);
			ContactTracker tracker = new ContactTracker();
			tracker.setContacts(shapes, shapes);
			add(tracker);
			commitUpdates();
		}

		@Override
		public void onCollision(int layer, Actor who) {
			log.add(team + " hit by " + who.team + " on " + layer);
		}
	}

	@Test
	public void anActorRunsItsComponentsInPhaseOrder() {
		Actor actor = new Actor();
		actor.getPosition().set(level.getPlayerX(), 100);
		// The components are added in reverse of the expected order, so the log shows they run by
		// phase and not in the order they were added.
		actor.add(recorder(UpdatePhase.DRAW));
		actor.add(recorder(UpdatePhase.COLLISION_DETECTION));
		actor.add(recorder(UpdatePhase.MOVEMENT));
		actor.add(recorder(UpdatePhase.THINK));
		level.addEntity(actor);
		level.update(0.016f, null);
		assertEquals("[THINK, MOVEMENT, COLLISION_DETECTION, DRAW]", log.toString());
	}

	@Test
	public void anOverlapIsReportedOnceToEachSide() {
		level.addEntity(new Box(Team.PLAYER, 100));
		level.addEntity(new Box(Team.ENEMY, 110));
		// Boxes are 30 wide: the ones at 100 and 110 overlap from 110 to 130, while the one at 400
		// touches neither.
		level.addEntity(new Box(Team.ENEMY, 400));
		level.update(0.016f, null);
		java.util.Collections.sort(log);
		assertEquals("[ENEMY hit by PLAYER on 5, PLAYER hit by ENEMY on 5]", log.toString());
	}

	@Test
	public void aRemovedActorGoesBackToItsPoolWithItsComponents() {
		BaseEnemy walker = (BaseEnemy) GameObject.game.registry.obtainActor(BaseEnemy.class);
		walker.spawn((int) level.getPlayerX() + 100, 100, true);
		level.addEntity(walker);
		level.update(0.016f, null);
		walker.die();
		level.update(0.016f, null);
		// After the next update the walker must hold no components and be the very instance the
		// registry hands out again.
		assertEquals(0, walker.getCount());
		assertSame(walker, GameObject.game.registry.obtainActor(BaseEnemy.class));
	}

	@Test
	public void aBoxReadsItsEdgesByNameMirroredOrNotAndGrowsToCoverAnother() {
		Collider box = new Collider(10, 20, 30, 40);
		Constraint flip = new Constraint();
		flip.flipHorizontal = flip.flipVertical = true;
		flip.mirrorWidth = flip.mirrorHeight = 100;
		// Unflipped edges are x, x + width, y and y + height: 10, 40, 20, 60. Mirrored in 100,
		// left is 100 - 40 = 60, right 100 - 10 = 90, bottom 100 - 60 = 40 and top 100 - 20 = 80.
		assertEquals("[10.0, 40.0, 20.0, 60.0, 60.0, 90.0, 40.0, 80.0]", Arrays.toString(new float[] {
				box.leftFor(null), box.rightFor(null), box.bottomFor(null), box.topFor(null),
				box.leftFor(flip), box.rightFor(flip), box.bottomFor(flip), box.topFor(flip) }));
		// The ranges 0 to 10 and 5 to 15 share 5 to 10 on both axes.
		assertTrue(Collider.overlaps(0, 10, 0, 10, 5, 15, 5, 15));
		// Growing to cover a box at the origin lowers left and bottom to 0 and keeps right at 40
		// and top at 60.
		box.expandTo(new Collider(0, 0, 5, 5));
		assertEquals("[0.0, 40.0, 0.0, 60.0]", Arrays.toString(new float[] {
				box.leftFor(null), box.rightFor(null), box.bottomFor(null), box.topFor(null) }));
	}

	@Test
	public void aSecondInitializeKeepsTheHerosHeadBand() {
		PlayerEntity hero = level.getPlayer();
		hero.initialize();
		// After initialize runs again, the first collision shape must still start two thirds up
		// the hero, e.g. at 20 for a height of 30.
		assertEquals(hero.height * 2 / 3f, ((Shape) hero.getCollisionList().get(0)).bottomFor(null), 0.01f);
	}

	@Test
	public void anAnimationDrawsNothingBeforeItsFirstFrame() {
		// Passes as long as drawing with no frame set throws nothing.
		new AnimationPlayer().draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
