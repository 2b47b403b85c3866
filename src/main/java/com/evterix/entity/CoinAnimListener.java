/*
 * Second step of a coin's removal chain: when the AttackController reports, the coin enters DEATH,
 * its fade starts, and the next report goes to CoinRemoveListener.
 */
package com.evterix.entity;

import com.evterix.behavior.AttackController;
import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorState;

/**
 * Coin end-animation listener.
 */
class CoinAnimListener implements HitListener {
    /**
     * Package-visible so CoinRemoveListener can reach the coin.
     */
    final CoinEntity coin;
    private final AttackController animation;


    CoinAnimListener(CoinEntity coin, AttackController animation) {
        this.coin = coin;
        this.animation = animation;
    }

    @Override
    public void onHit(Actor other) {
        coin.setState(ActorState.DEATH);
        animation.trigger(coin.fadeOut);
        animation.setListener(new CoinRemoveListener(this));
    }
}
