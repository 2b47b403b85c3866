package com.evterix.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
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
		assertEquals(0, walker.getCount());
		assertSame(walker, GameObject.game.registry.obtainActor(BaseEnemy.class));
	}
}
