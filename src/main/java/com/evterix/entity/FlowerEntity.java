/*
 * Builds a flower enemy. spawn sizes it, centers it over the given slot and then calls configure,
 * which sets the ENEMY team, takes sprites from the tile cache, adds Shooter, attack, animation
 * and contact components, commits them and sets MOVE.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Shooter;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.Team;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

/**
 * Flower enemy.
 */
public class FlowerEntity extends Actor {
    protected TileCache sprite;

    private void configure() {
        // Same values spawn already set; registerBody below reads them.
        width = ScreenMetrics.toUnits(48);
        height = ScreenMetrics.toUnits(66);

        team = Team.ENEMY;

        ActorRegistry registry = game.registry;
        sprite = game.tileCache;

        ContactTracker contacts = (ContactTracker) registry.obtainComponent(ContactTracker.class);
        registerBody(contacts);

        AnimationPlayer animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        buildAnimations(animations);

        AttackController attack = (AttackController) registry.obtainComponent(AttackController.class);
        add(registry.obtainComponent(Shooter.class));

        add(attack);
        add(animations);
        add(contacts);
        commitUpdates();

        // The state is set after commitUpdates.
        setState(ActorState.MOVE);
    }

    /**
     * The width and height parameters describe the slot and shadow the fields; the fields are set
     * first so the centering reads the flower's own width.
     */
    public void spawn(int x, int y, int width, int height) {
        this.width = ScreenMetrics.toUnits(48);
        this.height = ScreenMetrics.toUnits(66);

        // Example: a slot 64 wide at x 200 with a flower 48 wide gives x = 200 + (64 - 48) / 2 =
        // 208.
        getPosition().set(x + (width - this.width) / 2f, y);

        configure();
    }

    protected void buildAnimations(AnimationPlayer animations) {
        Timeline idle;

        // Four frames of 0.2 using index 0, 1, 2, 1 of a three-cell strip, looping.
        idle = new Timeline(ActorState.IDLE.ordinal(), 4);
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.flower), 0, 0, 1, 3, 1f, 0.2f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.flower), 0, 1, 1, 3, 1f, 0.2f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.flower), 0, 2, 1, 3, 1f, 0.2f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.flower), 0, 1, 1, 3, 1f, 0.2f));
        idle.setWrapping(true);
        animations.addTimeline(idle);
    }

    protected void registerBody(ContactTracker contacts) {
        FixedSizeArray collisions = new FixedSizeArray(1);
        // Same single full-body collider as FireEntity, in the collision list only.
        collisions.add(new Collider(0, 0, width, height, 2));
        contacts.setContacts(collisions, null);

        setCollisionList(collisions);
        setOverlapList(null);
    }
}
