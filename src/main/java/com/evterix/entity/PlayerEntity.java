/*
 * Assembles the player hero and reacts to its hits. initialize sizes it, builds its colliders,
 * adds input, gravity, terrain, knockback, invulnerability, animation, contact and attack
 * components, aims the death springs and loads sounds. onCollision either shrinks a powered-up
 * hero, runs the death arc, or starts the win walk; onStomped starts the power-up. Each sequence
 * runs through the AttackController and ends in a listener (HeroDeathListener, HeroWinListener,
 * HeroResizeListener) that is handed the hero and, for death and win, a vector from the shared
 * pool to release.
 */
package com.evterix.entity;

import android.content.Intent;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.Despawn;
import com.evterix.behavior.ContactTracker;
import com.evterix.behavior.Gravity2;
import com.evterix.behavior.Invulnerability;
import com.evterix.behavior.Knockback;
import com.evterix.behavior.PlayerControl;
import com.evterix.behavior.Shape;
import com.evterix.behavior.TerrainCollision;
import com.evterix.b.animation.MoveAnimation;
import com.evterix.b.animation.VisibilityAnimation;
import com.evterix.framework.audio.Sound;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.engine.actor.CollisionLayer;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

/**
 * Hero. Size starts at 42x47 units. `poweredUp` set true means HeroResizeListener has enlarged it to
 * 43x55. A side-2 hit then shrinks it to 37x47 instead of killing it.
 */
public class PlayerEntity extends Actor {

    /**
     * Each sound stays null when game.sounds is null, and every play call checks it first.
     */
    private Sound deathSound;
    private Sound powerupSound;

    private Sound winSound;
    private Sound smallSound;

    private TileCache sprite;

    /**
     * riseSpring and fallSpring carry the death arc set by aimDeathSprings; winSpring carries the
     * win walk.
     */
    private MoveAnimation riseSpring = new MoveAnimation(0.5f);
    private MoveAnimation fallSpring = new MoveAnimation(0.8f);
    private MoveAnimation winSpring = new MoveAnimation(1.0f);

    /**
     * Reused by aimDeathSprings as the arc's peak and landing point, so aiming allocates nothing.
     */
    private Vector2 anchor = new Vector2();
    private Vector2 target = new Vector2();

    private void buildAnimations(AnimationPlayer animations) {
        Timeline idle;
        Timeline moving;
        Timeline jump;
        Timeline death;

        // Idle, jump and death hold one frame each; only moving loops, through six frames of 0.1.
        idle= new Timeline(ActorState.IDLE.ordinal(), 1);
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat_idlo2), 0, 0, 1, 1, 3f, 0.1f));
        animations.addTimeline(idle);

        moving = new Timeline(ActorState.MOVE.ordinal(), 6);
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 0, 1, 6, 3f, 0.1f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 1, 1, 6, 3f, 0.1f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 2, 1, 6, 3f, 0.1f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 3, 1, 6, 3f, 0.1f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 4, 1, 6, 3f, 0.1f));
        moving.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat2), 0, 5, 1, 6, 3f, 0.1f));
        moving.setWrapping(true);
        animations.addTimeline(moving);

        jump = new Timeline(ActorState.JUMP.ordinal(), 1);
        jump.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat_jump2), 0, 0, 1, 1, 3f, 0.1f));
        animations.addTimeline(jump);

        death = new Timeline(ActorState.DEATH.ordinal(), 1);
        death.addFrame(new Frame(sprite.getEntry(R.drawable.player_cat_dead), 0, 0, 1, 1, 3f, 0.1f));
        animations.addTimeline(death);
    }

    private void buildBodies(ContactTracker contacts) {
        FixedSizeArray collisions;
        Collider temp;
        FixedSizeArray foot;

        collisions = getCollisionList();
        // Three shapes from the same box: the top third starting at 2/3 of the height, the lower
        // half, and the whole body. With height 47 the top one starts at 31.33 and is 15.67 tall;
        // the lower half is 23.5 tall.
        temp = new Collider(0, height * 2 / 3f, width, height / 3f);
        Collider feet = new Collider(0, 0, width, height / 2f);
        Collider shell = new Collider(0, 0, width, height);
        temp.setLayer(8);
        feet.setLayer(7);
        shell.setLayer(3);
        Collider bodies[] = new Collider[] { temp, feet, shell };
        // reuse existing shapes when the lists were already built
        if (collisions != null) {
            // Reshapes the existing colliders in place by index, so the list must already hold
            // these three in the same order.
            for (int i = 0; i < bodies.length; i++) {
                ((Shape) collisions.get(i)).expandTo(bodies[i]);
            }
        }
        else {
            collisions = new FixedSizeArray(5);
            collisions.add(temp);
            collisions.add(feet);
            collisions.add(shell);
        }
        foot = getOverlapList();
        // The overlap list holds one lower-half shape, the same extent as feet, reshaped in place
        // at index 0 when the list exists.
        temp = new Collider(0, 0, width, height / 2f, 2);
        if (foot == null) {
            foot = new FixedSizeArray(2);
            foot.add(temp);
        }
        else {
            ((Shape) foot.get(0)).expandTo(temp);
        }
        // The tracker and the actor are given the same arrays.
        contacts.setContacts(collisions, foot);
        setCollisionList(collisions);
        setOverlapList(foot);
    }

    @Override
    public void reset() {
        super.reset();
        this.deathSound = null;
    }

    @Override
    public void onCollision(int side, Actor other) {
        super.onCollision(side, other);
        // Once death has set onFloor, further side-2 hits skip this branch.
        if (side == 2 && !onFloor) {
            // A powered-up hero shrinks to 37x47 and gets 3.0 of flicker instead of dying; with
            // other null it dies even when powered up.
            if (poweredUp && (other != null)) {
                if (smallSound != null && game.sounds != null) {
                    game.sounds.play(smallSound, false, 1);
                }

                poweredUp = false;
                flickerTime = 3.0f;
                height = (int) ScreenMetrics.toUnits(47);
                width = (int) ScreenMetrics.toUnits(37);
            }
            else {
                Vector2 saved;
                AttackController attack;

                // Aimed again so the arc starts from where the hero is now, not where initialize
                // left it.
                aimDeathSprings();
                // Pooled copy of the death position, handed to HeroDeathListener, which releases
                // it to the pool.
                saved = (Vector2) game.vectorPool.acquire();
                saved.copy(getPosition());

                attack = (AttackController) findByClass(AttackController.class);
                attack.trigger(riseSpring);
                attack.trigger(fallSpring);

                dying = true;
                onGround = true;
                onFloor = true;

                setState(ActorState.DEATH);

                if (deathSound != null && game.sounds != null) {
                    game.sounds.play(deathSound, false, 1);
                }

                // Set after both triggers so the next AttackController report goes to
                // HeroDeathListener.
                attack.setListener(new HeroDeathListener(this, saved));
                Intent intent = new Intent("com.evterix.mario.herodie");
                game.screenMetrics.context.sendBroadcast(intent);
            }
        }
        else if (side == Despawn.SIDE_END) {
            // Reached only when the side-2 death-or-shrink branch does not apply.
            Vector2 position;
            Vector2 dest;
            AttackController attack;

            winning = true;
            setState(ActorState.MOVE);
            position = getPosition();
            // Destination is 250 units right of the current position at the same height, so x 100
            // becomes 100 + toUnits(250); the pooled vector goes to HeroWinListener, which
            // releases it.
            dest = (Vector2) game.vectorPool.acquire();
            dest.copy(position);
            dest.x += ScreenMetrics.toUnits(250);
            winSpring.setPath(position, dest);

            if (winSound != null && game.sounds != null) {
                game.sounds.play(winSound, false, 1);
            }

            attack = (AttackController) findByClass(AttackController.class);
            attack.trigger(winSpring);
            attack.setListener(new HeroWinListener(this, dest));
        }
    }

    @Override
    public void onStomped(int side, Actor victim) {
        Knockback knockback;

        super.onStomped(side, victim);
        knockback = (Knockback) findByClass(Knockback.class);
        // Side 3 starts the power-up unless the victim is on the COIN layer, which activated coins
        // move to.
        if ((side == 3) && (victim.collisionLayer != CollisionLayer.COIN.ordinal())) {

            if (powerupSound != null && game.sounds != null) {
                game.sounds.play(powerupSound, false, 1);
            }
            // The resize itself waits for HeroResizeListener, after the 0.5 fade.
            flickerTime = 2.2f;
            VisibilityAnimation fade = new VisibilityAnimation(0.5f);
            AttackController attack = (AttackController) findByClass(AttackController.class);
            attack.trigger(fade);
            attack.setListener(new HeroResizeListener(this));
        }
        // Knockback runs for every stomp side; the null check covers a hero without that
        // component.
        if (knockback != null) {
            knockback.startEffect(side);
        }
    }


    public void aimDeathSprings() {
        Vector2 position = getPosition();
        anchor.copy(position);
        // The peak is 130 raw units above, not passed through ScreenMetrics.toUnits, so y 300
        // gives 170. The landing point keeps x and puts y at minPixels minus height.
        anchor.add(0, -130);
        target.set(position.x, game.screenMetrics.minPixels - height);
        riseSpring.setPath(position, anchor);
        fallSpring.setPath(anchor, target);
    }

    /**
     * add is paired with commitUpdates, the same order initialize uses.
     */
    public void setDespawn(Despawn despawn) {
        add(despawn);
        commitUpdates();
    }

    public void initialize() {
        Invulnerability invulnerability;
        Gravity2 gravity;
        PlayerControl control;
        ContactTracker contactTracker;
        AnimationPlayer animations;
        Knockback knockback;
        TerrainCollision terrain;
        AttackController attack;

        // Size comes first because buildBodies derives every collider from width and height.
        height = (int) ScreenMetrics.toUnits(47);
        width  = (int) ScreenMetrics.toUnits(42);

        // sprite must be set before buildAnimations reads it.
        sprite = game.tileCache;
        ActorRegistry registry = game.registry;
        terrain = (TerrainCollision) registry.obtainComponent(TerrainCollision.class);
        contactTracker = (ContactTracker) registry.obtainComponent(ContactTracker.class);
        buildBodies(contactTracker);
        setPosition(new Vector2(ScreenMetrics.toUnits(96), ScreenMetrics.toUnits(144)));

        animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        buildAnimations(animations);

        attack = (AttackController) registry.obtainComponent(AttackController.class);
        knockback = (Knockback) registry.obtainComponent(Knockback.class);

        invulnerability = (Invulnerability) registry.obtainComponent(Invulnerability.class);
        invulnerability.setCooldown(2.0f);
        invulnerability.setActive(true);
        gravity = (Gravity2) registry.obtainComponent(Gravity2.class);
        control = (PlayerControl) registry.obtainComponent(PlayerControl.class);

        add(animations);


        add(invulnerability);
        add(gravity);
        add(knockback);

        add(control);
        add(terrain);
        add(contactTracker);
        add(attack);

        commitUpdates();

        // Aims the death springs once from the start position; onCollision aims them again at
        // death.
        aimDeathSprings();
        className = "Hero";
        team = Team.PLAYER;

        if (game.sounds != null) {
            deathSound = game.sounds.load(R.raw.dead);
            powerupSound = game.sounds.load(R.raw.powerup);
            winSound = game.sounds.load(R.raw.win);
            smallSound = game.sounds.load(R.raw.small);
        }

    }

}
