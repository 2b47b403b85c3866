/*
 * Final step of the coin chain: hides the coin and removes it from the level, reaching it through
 * the CoinAnimListener passed in.
 */
package com.evterix.entity;

import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;

/**
 * Listener to hide dead coins.
 */
class CoinRemoveListener implements HitListener {
    final CoinAnimListener parent;

    CoinRemoveListener(CoinAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onHit(Actor other) {
        parent.coin.visible = false;
        GameObject.game.level.removeEntity(parent.coin);
    }

}
