/*
 * Sets up a pooled enemy actor. spawn sets its 48 by 96 size, its position and an optional
 * leftward direction, then builds its components from the registry's pools. initComponents
 * attaches a collision shape and an overlap shape, a 14-frame walk timeline set to wrap, Gravity2,
 * PatrolWalk, Reflect and ContactTracker. It then commits them and enters MOVE, the state whose
 * ordinal keys the walk timeline. The size must be set before the colliders are built, and the
 * tile cache must be set before addAnimations reads it.
 */
package com.evterix.entity;

import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.PatrolWalk;
import com.evterix.behavior.Reflect;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class Zombie extends Actor
{
    protected TileCache sprite;
    
    private void initComponents() 
    {
        team = Team.ENEMY;
        sprite = GameObject.game.tileCache;

        ActorRegistry r = GameObject.game.registry;
        Reflect reflect = (Reflect) r.obtainComponent(Reflect.class);
        ContactTracker contactTracker = (ContactTracker) r.obtainComponent(ContactTracker.class);
        // Each list holds a single shape placed at the actor's origin. With the 48 by 96 size from
        // spawn, the collision box is 48 by 96 and the overlap box is 48 by 32, a third of the
        // height.
        FixedSizeArray collisions = new FixedSizeArray(1);
        collisions.add(new Collider(0.0f, 0.0f,  width,  height, 2));
        FixedSizeArray overlaps = new FixedSizeArray(1);
        overlaps.add(new Collider(0.0f, 0.0f,  width,  height / 3.0f, 8));        
        // The same two arrays go to the contact tracker and, through the setters below, to the
        // actor, whose reset later resets each shape and drops both lists.
        contactTracker.setContacts(collisions, overlaps);
        setCollisionList(collisions);
        setOverlapList(overlaps);
        AnimationPlayer player = (AnimationPlayer) r.obtainComponent(AnimationPlayer.class);
        addAnimations(player);
        add(r.obtainComponent(Gravity2.class));
        PatrolWalk walk = (PatrolWalk) r.obtainComponent(PatrolWalk.class);
        // After reset walkDirection.x is 1, and spawn makes it -1 only when movingLeft is true. So
        // spawn(..., true) gives setReversed(false) and the default gives true.
        walk.setReversed(walkDirection.x >= 0);
        add(walk);
        add(player); 
        add(reflect);
        add(contactTracker);        
        commitUpdates();
        setState(ActorState.MOVE);
    }

    public void spawn(int x, int y, boolean movingLeft) 
    { 
        width = 48.0f;
        height = 96.0f;
        getPosition().set(x, y);
        // Without movingLeft the existing walkDirection object is kept; with it, a new (-1,0)
        // vector replaces it, and initComponents reads its x to pick the patrol direction.
        if (movingLeft) walkDirection = new Vector2(-1, 0);
        initComponents();
    }
    
    protected void addAnimations(AnimationPlayer animator)
    {
        // Keyed by the MOVE ordinal, 2, which matches the state initComponents sets; the 14 equals
        // the number of frames added below.
        Timeline move = new Timeline(ActorState.MOVE.ordinal(), 14);
        // The first index runs from 0 to 3 and, for each, the second counts down from 3 to 0,
        // ending at 3,2, so the pairs 3,1 and 3,0 are not added.
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 0, 3, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 0, 2, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 0, 1, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 0, 0, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 1, 3, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 1, 2, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 1, 1, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 1, 0, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 2, 3, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 2, 2, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 2, 1, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 2, 0, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 3, 3, 4, 4, 0.5f, 0.2f));
        move.addFrame(new Frame(sprite.getEntry(R.drawable.zombie_1_sheet), 3, 2, 4, 4, 0.5f, 0.2f));
        move.setWrapping(true);
        animator.addTimeline(move);
    }       
}
