/*
 * Moving one-way platform. init enables pass-through, places the platform, and takes its width
 * from length and a fixed height of 20 units. It stores endX as x plus travel, then calls respawn.
 * respawn attaches animation, PatrolWalk and StompCheck components, bounds the walk between endX
 * and the start x when they differ, and enters MOVE.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.PatrolWalk;
import com.evterix.behavior.StompCheck;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.Team;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class Platform extends SolidActor {
	private boolean active = true;
	protected TileCache graphics;
	/**
	 * Public flag; this class only clears it, in reset.
	 */
	public boolean spawned = false;
	private int endX;

	public Platform() {
		// Default slot 100.
		super(100);
	}

	public Platform(int slot) {
		super(slot);
	}

	@Override
	public void reset() {
		super.reset();
		spawned = false;
	}

	/**
	 * Example: x 200 with travel -100 gives endX 100, so the walk is bounded left at 100 and right
	 * at 200.
	 */
	public void init(int xIn, int yIn, int travel, int length, int unusedArg) {
		passThrough = true;
		collisionMode = 1;
		getPosition().set(xIn, yIn);

		width = length;
		height = ScreenMetrics.toUnits(20);

		this.endX = travel + xIn;

		respawn();
	}

	protected void setupAnimations(AnimationPlayer player) {

		Timeline t = new Timeline(ActorState.IDLE.ordinal(), 1);
		Frame f = new Frame(graphics.getEntry(R.drawable.platform), 0, 0, 1, 1, 3, 0.1f);
		t.addFrame(f);
		player.addTimeline(t);

		t = new Timeline(ActorState.MOVE.ordinal(), 1);
		f = new Frame(graphics.getEntry(R.drawable.platform), 0, 0, 1, 1, 3, 0.2f);
		t.addFrame(f);
		t.setWrapping(true);
		player.addTimeline(t);
	}

	public void respawn() {
		team = Team.NONE;

		graphics = game.tileCache;

		ActorRegistry registry = game.registry;

		AnimationPlayer player = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
		setupAnimations(player);

		PatrolWalk walk = (PatrolWalk) registry.obtainComponent(PatrolWalk.class);
		walk.setReversed(walkDirection.x >= 0);
		// A travel of 0 leaves endX equal to x, and the walk bounds stay untouched.
		if (endX != getPosition().x) {
			walk.setLeftBound(endX);
			walk.setRightBound((int) getPosition().x);
		}

		StompCheck check = (StompCheck) registry.obtainComponent(StompCheck.class);

		add(check);
		add(walk);
		add(player);

		commitUpdates();

		setState(ActorState.MOVE);

		// The class name is the same for Platform and FixedPlatform.
		className = "OneWayPlatform";
	}

	public boolean isActive() {
		return this.active;
	}

}
