/*
 * Carries the hero on a moving platform in the post-collision phase. Each update first measures
 * how far the platform moved since the previous one. Then, if the hero is marked on it or was
 * recently hit by it, and is falling or still, it shifts the hero by the same x and sets it just
 * above the platform's top.
 */
package com.evterix.behavior;

import com.evterix.entity.Level;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;

/**
 * Component of the moving platforms that carries the hero standing on it:
 * the hero is moved by the platform's displacement and kept on its top.
 */
public class StompCheck extends Recyclable
{
	/**
	 * Gap left between the hero's bottom and the platform's top. A one-way platform tests the
	 * hero's previous bottom strictly above its top, so the hero must not sit exactly on it.
	 */
	private static final float GAP = 0.05f;
	/** Platform position at the previous update */
	private Vector2 lastPosition;
	private boolean hasLastPosition;
	/** Platform displacement this frame */
	private Vector2 displacement;

	public StompCheck() {
		super();
		lastPosition = new Vector2();
		displacement = new Vector2();
		setPhase(UpdatePhase.POST_COLLISION.ordinal());
	}

	@Override
	public void reset() {
		lastPosition.setZero();
		displacement.setZero();
		hasLastPosition = false;
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		SolidActor platform = (SolidActor)parentObject;
		Vector2 position = platform.getPosition();

		if (hasLastPosition) {
			displacement.copy(position);
			displacement.subtract(lastPosition);
		} else {
			displacement.setZero();
		}
		// The position is stored before the early returns, so the next displacement spans one
		// frame even when no hero was found.
		lastPosition.copy(position);
		hasLastPosition = true;

		Level level = game.level;
		if (level == null) return;
		Actor hero = level.getPlayer();
		if (hero == null) return;

		// Slot 100 records a hit on the hero; slots 103 and 104 mark it as on this platform.
		boolean marked = hero.onPlatform && hero.lastCollisionId == platform.hashCode();
		if (!marked && !hero.isRecentHitBy(platform)) return;
		if (marked) {
			// Carried only while the hero keeps landing on it.
			hero.onPlatform = false;
		}
		// A dying, winning or jumping hero is not held.
		if (hero.dying || hero.winning || hero.getVelocity().y < 0.0f) return;

		Vector2 heroPosition = hero.getPosition();
		// The shift comes before the edge test, so a hero let go this frame still moves with the
		// platform once.
		heroPosition.x += displacement.x;
		// A hero that walked off the edge is let go.
		if (heroPosition.x + hero.width <= position.x || heroPosition.x >= position.x + platform.width) return;
		// y grows downward: a platform at y 400 and a hero 32 high put the hero at 367.95.
		heroPosition.y = position.y - hero.height - GAP;
	}
}
