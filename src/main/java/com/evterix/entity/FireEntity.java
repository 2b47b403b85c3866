/*
 * Builds a hopping fire actor. spawn sets its size, takes sprites from the shared tile cache, adds
 * Hopper, Reflect, contact and animation components, commits them, then centers it over a given
 * shell width and starts it in IDLE. registerBody gives it one solid collider and no overlap
 * shape.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Hopper;
import com.evterix.behavior.Reflect;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class FireEntity extends Actor {
    private TileCache sprite;

    /**
     * Idle and moving each loop five frames of 0.05, stepping index 0 to 4 of a five-cell strip;
     * idle reads fire_s and moving reads fire.
     */
    private void buildAnimations(AnimationPlayer animations) {
        Timeline idle;
        Timeline moving;

        idle = new Timeline(ActorState.IDLE.ordinal(), 5);
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.fire_s), 0, 0, 1, 5, 1f, 0.05f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.fire_s), 0, 1, 1, 5, 1f, 0.05f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.fire_s), 0, 2, 1, 5, 1f, 0.05f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.fire_s), 0, 3, 1, 5, 1f, 0.05f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.fire_s), 0, 4, 1, 5, 1f, 0.05f));
        idle.setWrapping(true);

        moving = new Timeline(ActorState.MOVE.ordinal(), 5);
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.fire), 0, 0, 1, 5, 1f, 0.05f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.fire), 0, 1, 1, 5, 1f, 0.05f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.fire), 0, 2, 1, 5, 1f, 0.05f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.fire), 0, 3, 1, 5, 1f, 0.05f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.fire), 0, 4, 1, 5, 1f, 0.05f));
        moving.setWrapping(true);
        animations.addTimeline(idle);
        animations.addTimeline(moving);
    }

    public void spawn(int x, int y, int shellWidth, int shellHeight) {
        Hopper hopper;
        Reflect reflect;
        ContactTracker contacts;


        // Size comes before registerBody, which sizes its collider from width and height.
        height = (int) ScreenMetrics.toUnits(56);
        width = (int) ScreenMetrics.toUnits(40);

        // Needed before buildAnimations, which reads sprite.
        sprite = game.tileCache;

        ActorRegistry registry = game.registry;
        AnimationPlayer animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        buildAnimations(animations);
        hopper = (Hopper) registry.obtainComponent(Hopper.class);
        add(hopper);
        reflect = (Reflect) registry.obtainComponent(Reflect.class);
        add(reflect);
        contacts = (ContactTracker) registry.obtainComponent(ContactTracker.class);
        registerBody(contacts);
        add(contacts);
        add(animations);

        commitUpdates();

        // Centers the fire over the shell horizontally, one unit to the left: with shellWidth 48,
        // width 40 and x 100, x becomes (48 - 40) / 2 + 100 - 1 = 103.
        getPosition().set((shellWidth - (int) width) / 2 + x - 1, y);
        setState(ActorState.IDLE);
    }

    protected void registerBody(ContactTracker contacts) {
        FixedSizeArray collisions = new FixedSizeArray(1);
        // One collider covering the whole body, placed in the collision list; the overlap list is
        // null, the reverse of CoinEntity.
        collisions.add(new Collider(0, 0, width, height, 2));
        contacts.setContacts(collisions, null);

        setCollisionList(collisions);
        setOverlapList(null);
    }
}
