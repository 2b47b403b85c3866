/*
 * Axis-aligned box kept as a lower-left offset plus a size, so right is offset.x + size.x and top
 * is offset.y + size.y. collidesWith takes each box's edges through the Shape *For methods, which
 * may mirror them by a Constraint, shifts them by each anchor into a shared space, and tests
 * overlap on both axes. expandTo grows the box to enclose another shape, and a zero size, as left
 * by reset, counts as empty.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Vector2;

public class Collider extends Shape {
	private Vector2 offset;
    private Vector2 size;

    public Collider(float px, float py, float width, float height) {
        super();
        offset = new Vector2();
        size = new Vector2();
        offset.set(px, py);
        size.set(width, height);
    }

    public Collider(float px, float py, float width, float height, int layer) {
        super(layer);
        offset = new Vector2();
        size = new Vector2();
        offset.set(px, py);
        size.set(width, height);
    }

    /**
     * True when the first box (ax..bx, ay..by) and the second box (cx..dx, cy..dy) overlap on both axes.
     */
    public static boolean overlaps(float ax, float bx, float ay, float by, float cx, float dx, float cy, float dy) {
        // Strict comparisons: boxes that only touch at an edge do not overlap.
        boolean xOverlap = (ax < dx && cx < bx);
        boolean yOverlap = (ay < dy && cy < by);
        return xOverlap && yOverlap;
    }

    @Override
    public void reset() {
        // Zeroing the size makes the next expandTo adopt the given shape's bounds instead of
        // merging them with the old box.
        offset.setZero();
        size.setZero();
    }

    @Override
    public boolean collidesWith(Vector2 anchor1, Constraint constraint1, Shape other, Vector2 anchor2, Constraint constraint2) {
        float aRight = rightFor(constraint1) + anchor1.x;
        float aLeft = leftFor(constraint1) + anchor1.x;
        float aTop = topFor(constraint1) + anchor1.y;
        float aBottom = bottomFor(constraint1) + anchor1.y;
        float bRight = other.rightFor(constraint2) + anchor2.x;
        float bLeft = other.leftFor(constraint2) + anchor2.x;
        float bTop = other.topFor(constraint2) + anchor2.y;
        float bBottom = other.bottomFor(constraint2) + anchor2.y;
        // Bottom is passed as the lower bound and top as the upper, since getTop adds size.y to
        // getBottom.
        return overlaps(aLeft, aRight, aBottom, aTop, bLeft, bRight, bBottom, bTop) ||
               overlaps(bLeft, bRight, bBottom, bTop, aLeft, aRight, aBottom, aTop);
    }

    @Override
    public void expandTo(Shape containedShape) {
        float newRight, newLeft, newTop, newBottom;
        // A size counts as empty only when both components are zero, so a box of width 5 and
        // height 0 still merges. Example: offset (0,0) and size (10,10), expanded by a shape
        // spanning left 5, right 20, bottom -5, top 8, gives offset (0,-5) and size (20,15).
        if (size.lengthSquared() > 0) {
            newRight = Math.max(getRight(), containedShape.getRight());
            newLeft = Math.min(getLeft(), containedShape.getLeft());
            newTop = Math.max(getTop(), containedShape.getTop());
            newBottom = Math.min(getBottom(), containedShape.getBottom());
        } else {
            // empty bounds: adopt the bounds of the given shape
            newRight = containedShape.getRight();
            newLeft = containedShape.getLeft();
            newTop = containedShape.getTop();
            newBottom = containedShape.getBottom();
        }
        float newWidth = newRight - newLeft;
        float newHeight = newTop - newBottom;
        offset.set(newLeft, newBottom);
        size.set(newWidth, newHeight);
    }

    @Override
    public final float getRight() {
        return offset.x + size.x;
    }

    @Override
    public final float getLeft() {
        return offset.x;
    }

    @Override
    public final float getTop() {
        return offset.y + size.y;
    }

    @Override
    public final float getBottom() {
        return offset.y;
    }
}
