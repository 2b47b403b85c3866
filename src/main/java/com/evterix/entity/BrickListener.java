/*
 * Clears hasCoin on the brick it wraps whenever a hit is reported, so that brick's later bumps
 * give no coin.
 */
package com.evterix.entity;

import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;

class BrickListener implements HitListener {

	final BrickEntity brick;

	BrickListener(BrickEntity brick) {
		this.brick = brick;
	}

	@Override
	public void onHit(Actor entity) {
		brick.hasCoin = false;
	}

}
