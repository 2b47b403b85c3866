/*
 * Runs when the brick's attack controller calls its listener. It clears the brick's onFloor, then
 * hands out at most one reward per call. A pending mushroom comes first: it is placed 1.1 brick
 * heights above the brick and its sound is played. Otherwise a pending coin is placed one height
 * above and activated. Each flag is cleared even when the registry returns no actor.
 */
package com.evterix.entity;

import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;

class QuestionBrickListener implements HitListener {

	final QuestionBrick brick;
	
	QuestionBrickListener(final QuestionBrick brick) {
		this.brick = brick;
	}

	@Override
	public void onHit(Actor hit) {
		brick.onFloor = false;
		if (brick.spawnMushroom) {
			MushroomEnemy mush = (MushroomEnemy) GameObject.game.registry.obtainActor(MushroomEnemy.class);
			if (mush != null) {
				// Example: y 300 with height 48 gives 247.2, which the cast truncates to 247.
				mush.spawn((int) brick.getPosition().x, (int) (brick.getPosition().y - 1.1*brick.height));
				GameObject.game.level.addEntity(mush);
			}
			
			if (GameObject.game.sounds != null) {
				GameObject.game.sounds.play(brick.mushroomSound, false, 1);
			}
			
			brick.spawnMushroom = false;

		} else if (brick.spawnCoin) {
			CoinEntity coin = (CoinEntity) GameObject.game.registry.obtainActor(CoinEntity.class);
			if (coin != null) {
				coin.setUp((int) brick.getPosition().x, (int) (brick.getPosition().y - brick.height));
				GameObject.game.level.addEntity(coin);
				coin.activateCoin();
			}
			brick.spawnCoin = false;
		}
	}

}
