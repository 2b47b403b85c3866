package com.evterix.entity;

import com.support.debug.log.Logger;
import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;

/**
 * Cleans up after the hero's death animation.
 */
class HeroDeathListener implements HitListener {
    final PlayerEntity hero;
    private final Vector2 position;

    HeroDeathListener(PlayerEntity hero, Vector2 position) {
        this.hero = hero;
        this.position = position;
    }

    /**
     * Acts only when the finished actor is the hero. It returns the vector saved at death to the
     * pool and clears dying and onGround, leaving onFloor as set.
     */
    @Override
    public void onHit(Actor other) {
        Logger.debug("HEOR", "onAnimationFinish");
        if (other == hero) {
            GameObject.game.vectorPool.release(position);
            other.dying = false;
            other.onGround = false;
            hero.visible = false;
        }
    }

}
