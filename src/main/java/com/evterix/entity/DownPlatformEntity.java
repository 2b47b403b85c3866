package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Gravity;
import com.evterix.behavior.StompCheck;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Team;

/**
 * Platform built with 104. respawn obtains fresh components from the registry on every call.
 */
public class DownPlatformEntity extends Platform {

    public DownPlatformEntity() {
        super(104);
    }

    @Override
    public void respawn() {
        // Team NONE puts the platform on neither the player side nor the enemy side.
        team = Team.NONE;
        graphics = game.tileCache;

        ActorRegistry registry = game.registry;
        AnimationPlayer animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        setupAnimations(animations);
        Gravity gravity = (Gravity) registry.obtainComponent(Gravity.class);
        add(gravity);
        StompCheck stompCheck = (StompCheck) registry.obtainComponent(StompCheck.class);
        add(stompCheck);
        add(animations);

        commitUpdates();
        // The state is set after commitUpdates, the same order the other entities use.
        setState(ActorState.IDLE);
        this.className = "DownDownPlatform";
    }

    /**
     * True while the hero stands on it, as TerrainCollision renews the landing time on each landing.
     */
    public boolean isFalling() {
        return landedOnRecently();
    }

}
