/*
 * Moves a flower's y in a 5-second loop during the movement phase: 1.5 s hidden, 1 s rising, 1.5 s
 * out, 1 s sinking. The first update records the spawn y as the out position. From then on y is
 * set from it each frame, overriding any other change.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.UpdatePhase;

/**
 * Component that raises a flower out of its pipe and lowers it again, in a loop:
 * hidden, rising, out, sinking.
 */
public class Shooter extends Recyclable
{
	private static final float HIDDEN_TIME = 1.5f;
	private static final float RISE_TIME = 1.0f;
	private static final float OUT_TIME = 1.5f;
	private static final float SINK_TIME = 1.0f;
	private static final float CYCLE_TIME = HIDDEN_TIME + RISE_TIME + OUT_TIME + SINK_TIME;
	/** Time into the current cycle */
	private float timer;
	/** The y of the flower when fully out: its spawn y */
	private float outY;
	private boolean started;

	public Shooter() {
		super();
		setPhase(UpdatePhase.MOVEMENT.ordinal());
		reset();
	}

	@Override
	public void reset() {
		timer = 0.0f;
		outY = 0.0f;
		started = false;
	}

	@Override
	public void update(float deltaTime, GameObject parentObject) {
		Actor actor = (Actor)parentObject;
		if (actor.dying) return;
		if (!started) {
			outY = actor.getPosition().y;
			timer = 0.0f;
			started = true;
		} else {
			// The modulo wraps the timer: 4.9 plus 0.2 gives 0.1, back in the hidden part.
			timer = (timer + deltaTime) % CYCLE_TIME;
		}

		// 1 is fully hidden (one height below outY), 0 fully out.
		float hidden;
		float t = timer;
		if (t < HIDDEN_TIME) {
			hidden = 1.0f;
		} else if ((t -= HIDDEN_TIME) < RISE_TIME) {
			// Example: timer 2.0 leaves t at 0.5 into the rise, so hidden is 0.5 and the flower
			// sits half a height below outY.
			hidden = 1.0f - t / RISE_TIME;
		} else if ((t -= RISE_TIME) < OUT_TIME) {
			hidden = 0.0f;
		} else {
			t -= OUT_TIME;
			hidden = Math.min(1.0f, t / SINK_TIME);
		}
		actor.getPosition().y = outY + hidden * actor.height;
	}
}
