package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.HitListener;
import com.evterix.framework.actor.Actor;

/**
 * Enlarges the hero's bounds after the power-up animation.
 */
class HeroResizeListener implements HitListener {
    final PlayerEntity hero;

    HeroResizeListener(PlayerEntity hero) {
        this.hero = hero;
    }

    /**
     * Runs after the power-up fade. The `poweredUp` guard makes repeated power-ups keep 43x55. Setting
     * `poweredUp` makes the next side-2 hit shrink the hero instead of killing it.
     */
    @Override
    public void onHit(Actor other) {
        int newHeight;
        int newWidth;

        if (!hero.poweredUp) {
            hero.poweredUp = true;
            newHeight = (int) ScreenMetrics.toUnits(55);
            newWidth = (int) ScreenMetrics.toUnits(43);
            // The hero grows upward, so its feet stay on what it stands on.
            hero.getPosition().y -= newHeight - hero.height;
            hero.width = newWidth;
            hero.height = newHeight;
        }
    }


}
