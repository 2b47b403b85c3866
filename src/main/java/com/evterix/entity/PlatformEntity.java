/*
 * Spawns a plain falling platform actor: one IDLE frame from tilemap1, a Gravity2 from the
 * registry with 1.4 applied, a fresh Momentum and the animation player, committed before size,
 * position and state are set.
 */
package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.Momentum;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class PlatformEntity extends Actor {


    private TileCache sprite;


    private void buildAnimations(AnimationPlayer animations) {
        Timeline idle = new Timeline(ActorState.IDLE.ordinal(), 1);
        // A single frame, so the IDLE timeline needs no wrapping.
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.tilemap1), 4, 2, 11, 12, 3f, 0.4f));
        animations.addTimeline(idle);
    }

    public void spawn(float x, float y) {
        pendingRemoval = true;

        AnimationPlayer animations;
        Gravity2 gravity;

        // Must precede buildAnimations, which reads sprite.
        sprite = game.tileCache;

        ActorRegistry registry = game.registry;
        animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        buildAnimations(animations);

        gravity = (Gravity2) registry.obtainComponent(Gravity2.class);
        gravity.applyGravity(1.4f);
        add(gravity);
        // Momentum is constructed directly, not obtained from the registry like the other
        // components.
        add(new Momentum());
        add(animations);

        commitUpdates();

        // Raw units, not ScreenMetrics.toUnits. They are set after commitUpdates, so anything
        // commitUpdates reads from the size sees the earlier values.
        height = 16;
        width = 16;
        getPosition().set(x, y);
        setState(ActorState.IDLE);
    }


}
