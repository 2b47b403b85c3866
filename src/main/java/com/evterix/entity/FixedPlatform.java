/*
 * Uses the same init path as Platform, but its respawn attaches Patroller. Because of that it sets
 * no walk direction and no left or right bounds, so the endX that init computes goes unused. The
 * team, the animations, the stomp check, the MOVE state and the class name are set up as in
 * Platform.
 */
package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Patroller;
import com.evterix.behavior.StompCheck;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Team;

/**
 * Platform on slot 103 using Patroller instead of PatrolWalk.
 */
public class FixedPlatform extends Platform {

	public FixedPlatform() {
		super(103);
	}

	/**
	 * Reached from Platform.init after the position, the size and endX are set.
	 */
	@Override
	public void respawn() {
		team = Team.NONE;

		graphics = game.tileCache;

		ActorRegistry registry = game.registry;

		AnimationPlayer player = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
		setupAnimations(player);

		Patroller walk = (Patroller) registry.obtainComponent(Patroller.class);

		StompCheck check = (StompCheck) registry.obtainComponent(StompCheck.class);

		add(check);
		add(walk);
		add(player);

		commitUpdates();

		setState(ActorState.MOVE);

		className = "OneWayPlatform";
	}

}
