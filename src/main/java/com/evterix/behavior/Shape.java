/*
 * Abstract base for collision shapes with an integer layer that defaults to 0. Subclasses supply
 * the four raw edges, and the *For methods return them, or mirror them across mirrorWidth or
 * mirrorHeight when a non-null Constraint flips that axis. expandTo does nothing unless a subclass
 * overrides it.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.AllocationTracker;

/**
 * Base class for all shapes, like Collider
 */
public abstract class Shape extends AllocationTracker {

	public int layer;

    public Shape() {
        layer = 0;
    }

    public Shape(int layer) {
        this.layer = layer;
    }

    protected abstract float getRight();

    protected abstract float getLeft();

    protected abstract float getTop();

    protected abstract float getBottom();

    public float rightFor(Constraint con) {
        // A null constraint takes the unflipped branch. With a flip the edge is mirrored, e.g.
        // mirrorWidth 100 and getLeft 30 gives 70.
        return (con != null && con.flipHorizontal)? con.mirrorWidth - getLeft() : getRight();
    }

    public void reset() {}

    public void setLayer(int value) {
        layer = value;
    }

    /**
     * Under a horizontal flip the two edges swap roles so left stays below right: with mirrorWidth
     * 100, left 30 and right 50, leftFor gives 50 and rightFor gives 70.
     */
    public float leftFor(Constraint con) {
        return (con != null && con.flipHorizontal)? con.mirrorWidth - getRight() : getLeft();
    }

    public void expandTo(Shape containedShape) {
        return;
    }

    public float topFor(Constraint con) {
        return (con != null && con.flipVertical)? con.mirrorHeight - getBottom() : getTop();
    }

    public float bottomFor(Constraint con) {
        return (con != null && con.flipVertical)? con.mirrorHeight - getTop() : getBottom();
    }

    public int getLayer() {
        return layer;
    }

    public abstract boolean collidesWith(Vector2 anchor1, Constraint constraint1, Shape other, Vector2 anchor2, Constraint constraint2);
}
