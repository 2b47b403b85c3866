/*
 * Attached to a stomped BaseEnemy's attack controller; each hit kills the enemy once its priority
 * is zero or below.
 */
package com.evterix.entity;

import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;

class BaseEnemyRemovalListener implements HitListener {
	
	final BaseEnemy enemy;
	
	BaseEnemyRemovalListener(final BaseEnemy enemy) {
		this.enemy = enemy;
	}

	@Override
	public void onHit(Actor hit) {
		if (enemy.priority <= 0) {
			enemy.die();
		}
	}
}
