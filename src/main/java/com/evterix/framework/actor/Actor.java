/*
 * Base actor that holds its components as an object list and carries per-actor physics vectors,
 * size, team, state and a set of status flags. The constructor allocates the vectors once and
 * reset zeroes them in place, so a pooled actor keeps the same vector objects between uses.
 * Components such as AnimationPlayer and Invulnerability are looked up by class when drawing or
 * resolving a collision. The timed checks compare stored times against the game's slow-motion
 * timer.
 */
package com.evterix.framework.actor;

import android.graphics.Canvas;
import com.game.ScrollCamera;
import com.game.SlowMotionTimer;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.Invulnerability;
import com.evterix.behavior.Shape;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.pool.FloatUtils;

// base class for entities, holds the actor's components and the state
// shared by all actors
public class Actor extends ObjectList
{
    /**
     * Canonical name of the runtime class, so a Zombie instance gets com.evterix.entity.Zombie
     * rather than the Actor name.
     */
    public String className;
    public float width;
    public float height;
    public boolean onGround;
    public boolean dying;
    public boolean onFloor;
    public boolean winning;
    public boolean wallLeft;
    public boolean wallRight;
    public boolean stunned;
    public boolean onPlatform;
    public boolean invulnerable;
    public boolean frozen;
    public boolean hidden;
    public boolean active;
    public boolean visible; // if false the actor is not drawn
    public boolean poweredUp;
    public boolean locked;
    /**
     * Reset to 0; a value of exactly -1 stops ActorGroup's RadiusFilter from parking the actor,
     * however far it is from the view.
     */
    public float timer;
    /**
     * When ActorGroup's filter moves this actor out of the update list, this flag sends it to
     * release instead of to the parked list.
     */
    public boolean pendingRemoval;
    public int priority;
    public int spawnCount;
    public float flickerTime;
    public int lastCollisionId;
    private float fallCooldown;      
    /**
     * NONE after reset; collide acts only between actors whose teams differ.
     */
    public Team team;
    private float stompCooldown;   
    private float landingTime;
    /**
     * Attacker and time are saved together by recordHit and read together by isRecentHitBy.
     */
    private Actor hitTarget;
    private float hitTime;
    private ActorState queuedState;    
    private ActorState state;    
    public int collisionLayer;    
    private Vector2 position;    
    private Vector2 velocity;
    private Vector2 acceleration;
    private Vector2 force;
    private Vector2 gravity;
    private Vector2 knockback;
    private Vector2 scale;
    public Vector2 walkDirection;
    private FixedSizeArray collisionList;
    private FixedSizeArray overlapList;

    /**
     * The vectors must exist before reset, which zeroes them in place. reset also overrides
     * walkDirection to (1,1).
     */
    public Actor()
    {
        className = this.getClass().getCanonicalName();
        this.active = true;
        this.frozen = false;
        this.hidden = false;
        visible = true;
        
        position = new Vector2();
        velocity = new Vector2();
        acceleration = new Vector2();
        force = new Vector2();
        gravity = new Vector2();
        knockback = new Vector2();
        scale = new Vector2();
        walkDirection = new Vector2(1,0);
        // reset runs last so a newly built actor starts in the same state as a released one.
        reset();
    }
    
    @Override
    public void reset()
    {
        // Reset leaves active, frozen, hidden, scale, queuedState, the cooldowns, the landing time
        // and the hit record untouched, so they carry over when a pooled actor is reused.
        removeAll();
        commitUpdates();
        this.position.setZero();
        this.velocity.setZero();
        this.acceleration.setZero();
        this.force.setZero();
        this.gravity.setZero();
        this.knockback.setZero();
        this.walkDirection.set(1,1);
        this.state = ActorState.INVALID;
        this.locked = false;
        this.timer = 0.0f;
        this.pendingRemoval = false;
        this.priority = 1;
        this.team = Team.NONE;
        this.width = 0;
        this.height = 0;
        this.flickerTime = 0;
        
        // Each shape is reset before the list is emptied and the reference dropped, so the next
        // spawn must supply new lists through the setters.
        if (overlapList != null)
        {
            int max = overlapList.getSize();
            for (int i = 0; i < max; i++)
            {
                ((Shape)overlapList.get(i)).reset();
            }
            overlapList.clear();
            overlapList = null;
        }
        
        if (collisionList != null)
        {
            int max = collisionList.getSize();
            for (int i = 0; i < max; i++)
            {
                ((Shape)collisionList.get(i)).reset();
            }
            collisionList.clear();
            collisionList = null;
        }
        
        this.dying = false;
        this.onFloor = false;
        this.onGround = false;
        this.winning = false;
        this.visible = true;
        this.wallLeft = false;
        this.wallRight = false;
        this.invulnerable = false;
        this.poweredUp = false;
        this.stunned = false;
        this.onPlatform = false;
        this.lastCollisionId = -1;
    }
           
    @Override
    public void update(float deltaTime, GameObject parent) 
    { 
        super.update(deltaTime, parent);
    }   
    
    public final void recordHit(float time, Actor who)
    {
        this.hitTime = time;
        this.hitTarget = who;
    }
     
    public void onCollision(int typeFlags, Actor who)
    {
    }   
    
    public void onStomped(int typeFlags, Actor who)
    {
    }
    
    // handle a collision with an actor of another team, through the
    // Invulnerability component when there is one
    public void collide(int typeFlags, Actor who)
    {
        // Zero flags also skip everything. Without Invulnerability, onCollision handles the hit;
        // either way the other actor's onStomped runs afterwards. So when an ENEMY gets flags 8
        // from a PLAYER, the player's onStomped receives the enemy.
        if (this.team != who.team && typeFlags != 0)
        {
            Invulnerability invulnerability = (Invulnerability)this.findByClass(Invulnerability.class);
            if (invulnerability != null) invulnerability.tryHit(this, who, typeFlags);
            else this.onCollision(typeFlags, who);
            
            who.onStomped(typeFlags, this); 
        }  
    }             
    
    // make this actor draw in its current animation state
    public void draw(Canvas canvas) 
    {
        // Only the horizontal scroll is applied, and save and restore keep the translation from
        // reaching later draws; a visible actor needs an AnimationPlayer among its components.
        if (visible)
        {
            AnimationPlayer player = (AnimationPlayer)findByClass(AnimationPlayer.class);            
            ScrollCamera camera = GameObject.game.scrollCamera;
            canvas.save();
            canvas.translate(-camera.getScrollX(), 0);
            player.draw(canvas);
            canvas.restore();
        }
    }    
    
    /**
     * Copies the coordinates into the actor's own vector, so the caller's vector is not kept.
     */
    public final void setPosition(Vector2 position) { this.position.copy(position); }
    public final void setState(ActorState state) { this.state = state; }
    public void setCollisionList(FixedSizeArray collisionList) { this.collisionList = collisionList; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }    
    public final boolean isRecentHitBy(Actor who)
    {
        SlowMotionTimer timer = GameObject.game.timedEffect;
        // Same timer check as landedRecently but with a 0.05 tolerance, and the attacker must be the
        // recorded one.
        return timer.getElapsed() > 0.1f && FloatUtils.nearlyEqualWithin(hitTime, timer.getElapsed(), 0.05f) && who == hitTarget;
    }    
    public final void setLandingTime(float landingTime) { this.landingTime = landingTime; }
    public void setScale(float x, float y) { this.scale.set(x, y); }    
    public void setQueuedState(ActorState state) { this.queuedState = state; }
    public void setOverlapList(FixedSizeArray overlapList) { this.overlapList = overlapList; }
    public final void setFallCooldown(float fallCooldown) { this.fallCooldown = fallCooldown; }
    public final void setStompCooldown(float stompCooldown) { this.stompCooldown = stompCooldown; }    

    public final boolean landedRecently()
    {
        SlowMotionTimer timer = GameObject.game.timedEffect;
        // Until the timer passes 0.1 this is false whatever landingTime holds; after that,
        // landingTime must be within 0.22 of the elapsed time as FloatUtils.nearlyEqualWithin
        // judges it.
        return timer.getElapsed() > 0.1f && FloatUtils.nearlyEqualWithin(landingTime, timer.getElapsed(), 0.22f);
    }    
    
    public final boolean canFall()
    {
        SlowMotionTimer timer = GameObject.game.timedEffect;
        // Same check and tolerance as landedRecently, applied to the value set by setFallCooldown.
        return timer.getElapsed() > 0.1f && FloatUtils.nearlyEqualWithin(fallCooldown, timer.getElapsed(), 0.22f);
    }   
    
    /**
     * Returns the live vector, as the other vector getters do, so callers such as Zombie.spawn
     * change the actor through it.
     */
    public final Vector2 getScale() 
    { 
        return scale; 
    }
    public final Vector2 getPosition() { return position; }
    /**
     * Position is the edge the size extends from, so a 48 by 96 zombie at (10,20) has its center
     * at (34,68).
     */
    public final float getCenterX() { return position.x + width / 2.0f; }
    public final float getCenterY() { return position.y + height / 2.0f; }
    public final Vector2 getVelocity() { return velocity; }
    public final Vector2 getForce() { return force; }
    public final Vector2 getGravity() { return gravity; }
    public final Vector2 getKnockback() { return knockback; }    
    public final ActorState getState() { return state; }    
    public FixedSizeArray getCollisionList() { return collisionList; }
    public FixedSizeArray getOverlapList() { return overlapList; }
    
    public void die()
    {
        // Set to DEATH and made invisible before the removal call.
        setState(ActorState.DEATH);
        this.visible = false;
        GameObject.game.level.removeEntity(this);
    }
}
