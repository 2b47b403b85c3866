/*
 * Builds a collectible coin and runs its pickup sequence. setUp sizes it, takes sprites from the
 * shared tile cache, adds attack, contact and animation components, and places it in IDLE. The
 * first collision calls activateCoin, which counts the coin, moves it up and back down through two
 * springs, and sets a CoinAnimListener on the AttackController. That listener fades the coin and
 * passes on to CoinRemoveListener, which removes it from the level.
 */
package com.evterix.entity;

import com.game.ScreenMetrics;
import com.evterix.behavior.AnimationPlayer;
import com.evterix.behavior.AttackController;
import com.evterix.behavior.Collider;
import com.evterix.behavior.ContactTracker;
import com.evterix.b.animation.MoveAnimation;
import com.evterix.b.animation.VisibilityAnimation;
import com.evterix.framework.audio.Sound;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.engine.actor.CollisionLayer;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.sprite.Timeline;
import com.evterix.mariocat.R;

public class CoinEntity extends Actor {
    private TileCache sprite;

    /**
     * Rise and fall paths are set by aimSprings; activateCoin triggers rise first, then fall.
     */
    private MoveAnimation riseSpring = new MoveAnimation(0.12f);
    private MoveAnimation fallSpring = new MoveAnimation(0.12f);

    private Vector2 offset = new Vector2();
    /**
     * Package-visible so CoinAnimListener can trigger the fade once the springs report.
     */
    VisibilityAnimation fadeOut = new VisibilityAnimation(0.3f);
    private Sound coinSound;

    /**
     * With no sound system coinSound stays null, and onCollision checks for that before playing.
     */
    public CoinEntity() {
        if (game.sounds != null) {
            coinSound = game.sounds.load(R.raw.coin);
        }
    }

    private void buildAnimations(AnimationPlayer animations) {
        // Seven frames of 0.4 each, stepping through index 0, 1, 2, 3, 2, 1, 0 of a four-cell
        // strip, then looping.
        Timeline idle = new Timeline(ActorState.IDLE.ordinal(), 7);
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 0, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 1, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 2, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 3, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 2, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 1, 1, 4, 1f, 0.4f));
        idle.addFrame(new Frame(sprite.getEntry(R.drawable.coin), 0, 0, 1, 4, 1f, 0.4f));
        idle.setWrapping(true);

        // Three star frames of 0.1 each; setWrapping is not called here, unlike idle.
        Timeline death = new Timeline(ActorState.DEATH.ordinal(), 3);
        death.addFrame(new Frame(sprite.getEntry(R.drawable.star1), 0.1f));
        death.addFrame(new Frame(sprite.getEntry(R.drawable.star2), 0.1f));
        death.addFrame(new Frame(sprite.getEntry(R.drawable.star3), 0.1f));
        animations.addTimeline(idle);
        animations.addTimeline(death);
    }

    /**
     * Aims the springs from the current position. The offset is one coin height less on y, for
     * example y 200 with height 30 gives 170. riseSpring goes there and fallSpring comes back.
     */
    private void aimSprings() {
        Vector2 position = getPosition();
        offset.copy(position);
        offset.add(0, -height);
        riseSpring.setPath(position, offset);
        fallSpring.setPath(offset, position);
    }


    /**
     * The single shape goes in the overlap list only, with no collision list, and is sized from
     * width and height, so setUp must assign them first.
     */
    protected void registerBody(ContactTracker contacts) {
        FixedSizeArray shapes = new FixedSizeArray(1);
        shapes.add(new Collider(0, 0, width, height, 3));
        contacts.setContacts(null, shapes);

        setCollisionList(null);
        setOverlapList(shapes);
    }

    @Override
    public void reset() {
        super.reset();
        this.sprite = null;
    }

    public void setUp(int x, int y) {
        ContactTracker contacts;
        AnimationPlayer animations;
        AttackController attack;

        int height = (int) ScreenMetrics.toUnits(30);
        int width = (int) ScreenMetrics.toUnits(30);

        this.height = height;
        this.width = width;

        // sprite must be set before buildAnimations, which reads it; reset clears it to null.
        sprite = game.tileCache;

        ActorRegistry registry = game.registry;
        animations = (AnimationPlayer) registry.obtainComponent(AnimationPlayer.class);
        buildAnimations(animations);
        // Runs before the position is set below, so activateCoin aims the springs again from where
        // the coin actually is.
        aimSprings();
        attack = (AttackController) registry.obtainComponent(AttackController.class);
        add(attack);
        contacts = (ContactTracker) registry.obtainComponent(ContactTracker.class);
        registerBody(contacts);
        add(contacts);
        add(animations);

        commitUpdates();

        getPosition().set(x, y);
        setState(ActorState.IDLE);
    }

    @Override
    public void onCollision(int side, Actor other) {
        super.onCollision(side, other);
        // Only a collision while onFloor is still false activates the coin; setting it true here
        // makes later collisions skip activation and the sound.
        if (!onFloor) {
            onFloor = true;
            activateCoin();
            if (coinSound != null) {
                game.sounds.play(coinSound, false, 1);
            }
        }
    }

    public void activateCoin() {
        // Puts the coin on the COIN layer; PlayerEntity.onStomped skips its power-up for victims
        // on this layer.
        collisionLayer = CollisionLayer.COIN.ordinal();
        aimSprings();
        setState(ActorState.IDLE);

        AttackController attack = (AttackController) findByClass(AttackController.class);
        attack.trigger(riseSpring);
        attack.trigger(fallSpring);
        game.level.getStats().coins++;
        attack.setListener(new CoinAnimListener(this, attack));
    }
}
