/*
 * Moves an actor in a straight line at constant speed across the animation's duration. setPath
 * resets the animation and derives a velocity from the start-to-end difference. Each frame,
 * applyProgress (called by TimedAnimation.update) adds velocity times the frame time to the
 * actor's position, so the path has to be set before start.
 */
package com.evterix.b.animation;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FloatUtils;

public class MoveAnimation extends TimedAnimation {

	private Vector2 endPoint;
	private Vector2 startPoint;
	private Vector2 velocity;
	private Vector2 displacement;
	private boolean lockX = false;
	private boolean lockY = false;

	public MoveAnimation(float duration) {
		super(duration);
		endPoint = new Vector2();
		startPoint = new Vector2();
		velocity = new Vector2();
		displacement = new Vector2();
	}
	
	private void computeVelocity(Vector2 start, Vector2 end, float progress) {
		if (progress == 1) {
			return;
		}
		float dx = end.x - start.x;
		float dy = end.y - start.y;
		// Time left for the move. From setPath progress is 0, so this equals duration; for
		// example, dy -24 over 0.1 s gives vy -240.
		float timeout = duration * (1 - progress);
		float vx = dx / timeout;
		float vy = dy / timeout;
		vx = FloatUtils.nearlyEqual(vx, 0) ? 0 : vx;
		vy = FloatUtils.nearlyEqual(vy, 0) ? 0 : vy;
		displacement.set(dx, dy);
		velocity.set(vx, vy);
	}	
			
	@Override
	public void applyProgress(float dt, float progress, Actor entity) {
		Vector2 position = entity.getPosition();
		if (!lockX) {
			position.x += velocity.x * dt;
		}
		if (!lockY) {
			position.y += velocity.y * dt;
		}
		entity.setPosition(position);
		if (progress == 1) {
			position.copy(endPoint);
		}
	}

	public void setPath(Vector2 start, Vector2 end) {
		reset();
		startPoint.copy(start);
		endPoint.copy(end);
		computeVelocity(startPoint, endPoint, 0);
	}
}
