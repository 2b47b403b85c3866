/*
 * Finishes the hero's win walk: when the AttackController reports with the hero, it hides the
 * hero, marks it grounded, clears winning, sets IDLE, returns the pooled destination vector and
 * broadcasts a level-clear intent through the screen context.
 */
package com.evterix.entity;

import android.content.Intent;

import com.support.debug.log.Logger;
import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Vector2;

/**
 * Announces the cleared level once the hero's win animation ends.
 */
class HeroWinListener implements HitListener {
    final PlayerEntity hero;
    private final Vector2 destination;

    HeroWinListener(PlayerEntity hero, Vector2 destination) {
        this.hero = hero;
        this.destination = destination;
    }

    @Override
    public void onHit(Actor other) {
        Logger.debug("Hero", "Hero win");
        // Reports for any other actor change nothing beyond the log line.
        if (other == hero) {
            hero.visible = false;
            hero.onGround = true;
            hero.onFloor = true;
            hero.winning = false;
            hero.setState(ActorState.IDLE);
            GameObject.game.vectorPool.release(destination);

            Intent intent = new Intent("com.evterix.mario.levelclear");
            GameObject.game.screenMetrics.context.sendBroadcast(intent);
        }
    }

}
