package com.evterix.behavior;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.engine.input.Direction;
import com.evterix.framework.engine.input.Input;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorState;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.ObjectList;
import com.evterix.framework.actor.Recyclable;
import com.evterix.framework.actor.Team;
import com.evterix.framework.actor.UpdatePhase;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.sprite.Frame;
import com.evterix.framework.sprite.Timeline;

/**
 * Component that drives an animation state machine for an actor.
 * It manages multiple animation timelines and switches between them
 * based on the actor's state.
 * Also handles a flickering effect and directional mirroring.
 */
public class AnimationPlayer extends Recyclable 
{
	/** Time spent in the current state */
	private float elapsed;
    /** The currently active animation timeline */
    private Timeline currentTimeline;
    /** The current frame entry from the timeline */
    private Frame frameEntry;
    /** Current animation state index */
    private int state = 0;
    private int counter;
    private int limit;
    private boolean resetPending;
    /** Opacity for flickering effect (0.0 to 1.0) */
    private float flickerAlpha;
    Paint paint = new Paint();
    /** List of available Animation Timelines */
    private ObjectList timelines;
    /** Set when timelines were added and the list needs sorting */
    private boolean dirty;
    /** Flag indicating direction: true = Right, false = Left (Mirrored) */
    private boolean facingRight;

    public AnimationPlayer() {
    	timelines = new ObjectList();
        // reset() clears the frame list, so the list must exist before this call.
        reset();
        setPhase(UpdatePhase.PRE_DRAW.ordinal());
    }

    /**
     * Resets the animation player, clearing all state and frames.
     */
    @Override
    public void reset() {
        counter = 0;
        limit = 0;
        resetPending = true;
        state = 0;
        elapsed = 0.0f;
        currentTimeline = null;
        flickerAlpha = 1.0f;
        dirty = false;
        facingRight = true;
        timelines.clear();
        timelines.commitUpdates();
    }

    /**
     * Updates the animation state based on the actor's current state and logic.
     * Handles state transitions, frame selection, and flickering.
     *
     * @param deltaTime Time elapsed since last frame.
     * @param parentObject The owner object (Actor).
     */
    @Override
    public void update(float deltaTime, GameObject parentObject) {
        // Logic for PRE_DRAW phase
        Actor actor = (Actor)parentObject; 
        Vector2 vel = actor.getVelocity();
        // The player keeps its facing when there is no left/right input. Enemies face right only
        // while x velocity is positive, so a stopped enemy faces left.
        boolean isPlayer = actor.team == Team.PLAYER;
        if (isPlayer) {
            if (Input.direction == Direction.RIGHT) {
                facingRight = true;
            } else if (Input.direction == Direction.LEFT) {
                facingRight = false;
            }
        } else if (actor.team == Team.ENEMY) {
            facingRight = vel.x > 0;
        }
        ActorState actorState = actor.getState();
        // The actor state ordinal is used as the timeline index.
        setState(actorState.ordinal());

        // Elapsed time grows before the empty-list checks, even when nothing can be shown.
        elapsed += deltaTime;

        Timeline timeline = null;

        // Sorting is deferred to here, so several addTimeline calls cost one sort.
        if (dirty) {
            // re-sort the timelines after new ones were added
            timelines.commitUpdates();
            dirty = false;
        }
        // With no timelines, frameEntry keeps its previous value, which is null before the first
        // picked frame.
        if (timelines.getCount() <= 0) return;

        if (state == -1) return;

        timeline = currentTimeline;
        // The timeline is looked up once per state. An index without a timeline falls back to the
        // first sorted one.
        if (timeline == null && state != -1) {
            timeline = getTimeline(state);
            if (timeline == null) {
                currentTimeline = (Timeline) timelines.get(0);
                timeline = currentTimeline;
            }
            else currentTimeline = timeline;
        }
        // A null frame leaves the previous frameEntry in place. The sprite bounds are set to the
        // actor's position and size, truncated to ints.
        Frame frameEntry = timeline.getFrame(elapsed);
        if (frameEntry != null) {
            frameEntry.sprite.setBounds((int)actor.getPosition().x, (int)actor.getPosition().y,
                    (int)actor.getPosition().x + (int)(actor.width),
                    (int)actor.getPosition().y + (int)(actor.height));
            this.frameEntry = frameEntry;
        }
        // Alpha toggles every 0.15 of flickerTime: 0.40 gives step 2 (shown), 0.20 gives step 1
        // (hidden). flickerAlpha keeps its last value once flickerTime is no longer positive.
        if (actor.flickerTime > 0) {
        	int step = (int)(actor.flickerTime/0.15f);
        	flickerAlpha = (step % 2) == 0 ? 1.0f : 0.0f;
        	actor.flickerTime -= deltaTime;
        }
    }

    /**
     * Sets the current animation state.
     * @param newState The new state index.
     */
    public final void setState(int newState) {
        // Only a real change resets timing, so calling this every frame with the same state keeps
        // the animation running.
        if(state != newState) {
            elapsed = 0;
            this.state = newState;
            this.currentTimeline = null;
        }
    }

    /**
     * Draws the current frame horizontally mirrored by scaling the canvas.
     * Used when facing left.
     * @param canvas The canvas to draw on.
     */
    public void drawMirrored(Canvas canvas) {
		if (frameEntry.active) {
			return;
		}
		// save/restore keeps the flip from affecting later draws on the same canvas.
		canvas.save();
        Rect collider = frameEntry.sprite.getDstRect();
        canvas.scale(-1.0f,1.0f, collider.left, 0);  // Flip the canvas horizontally
        
        // The mirror about the old left edge lands the shifted bounds back on the original
        // rectangle. For example, left 10 and width 4 gives bounds 6..10, drawn at 10..14. The
        // shifted bounds stay until update() sets them again.
        frameEntry.sprite.offsetDst(-collider.width(), 0);  // shift the sprite rectangle to change the pivot for the transformation
        frameEntry.sprite.draw(canvas);

        canvas.restore();
	}

	/**
	 * Adds a new animation timeline to the player.
	 * @param timeline The Timeline to add.
	 */
	public final void addTimeline(Timeline timeline) {
        this.timelines.add(timeline);
        dirty = true;
    }

    /**
     * Retrieves the animation timeline of a state.
     * @param index The state index, which is the timeline's phase.
     * @return The Timeline of that state, or null.
     */
    public final Timeline getTimeline(int index) {
        for (int i = 0; i < timelines.getCount(); i++) {
            if (((Timeline)timelines.get(i)).getPhase() == index) return (Timeline)timelines.get(i);
        }
        return null;
    }

    /**
     * Draws the current frame, handling mirroring and flickering alpha.
     * @param canvas The canvas to draw on.
     */
    public void draw(Canvas canvas) {
    	// The flicker only sets 0 or 1, so a frame is skipped only at exactly 0. Nothing is drawn
    	// before a frame was picked.
    	if (flickerAlpha != 0 && frameEntry != null) {
			if (facingRight) {
				canvas.save();
				frameEntry.sprite.draw(canvas);
				canvas.restore();
			}
			else {
				drawMirrored(canvas);
			}
    	}
    }
}
