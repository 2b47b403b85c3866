/*
 * Keeps a box by its bottom-left origin, width and height, and add grows it to the union of the
 * shapes given. clear resets it to an empty box at the origin. collidesWith offsets each box's
 * edges by its anchor and passes them to Collider.overlaps.
 */
package com.evterix.behavior;

import com.evterix.framework.actor.Vector2;

/**
 * Box that grows to cover the shapes added to it. An extent of zero means it covers nothing.
 */
public class ShapeBounds extends Shape {
	private Vector2 origin = new Vector2();
	private float width;
	private float height;

	public ShapeBounds(float x, float y, float extent) {
		origin.set(x, y);
		setExtent(extent);
	}

	public void setOrigin(Vector2 origin) {
		this.origin.copy(origin);
	}

	public void setExtent(float extent) {
		width = extent;
		height = extent;
	}

	public float getExtent() {
		return Math.max(width, height);
	}

	public void clear() {
		origin.setZero();
		setExtent(0);
	}

	public void add(Shape shape) {
		// An empty box takes the shape's box as it is, so the first add is not merged with the
		// origin point.
		if (getExtent() <= 0) {
			origin.set(shape.getLeft(), shape.getBottom());
			width = shape.getRight() - shape.getLeft();
			height = shape.getTop() - shape.getBottom();
			return;
		}
		// Example: a box at (0, 0) sized 10 by 10 plus a shape from x 5 to 20 and y -5 to 8
		// becomes origin (0, -5), width 20, height 15.
		float left = Math.min(getLeft(), shape.getLeft());
		float bottom = Math.min(getBottom(), shape.getBottom());
		width = Math.max(getRight(), shape.getRight()) - left;
		height = Math.max(getTop(), shape.getTop()) - bottom;
		origin.set(left, bottom);
	}

	@Override
	protected float getRight() {
		return origin.x + width;
	}

	@Override
	protected float getLeft() {
		return origin.x;
	}

	@Override
	protected float getTop() {
		return origin.y + height;
	}

	@Override
	protected float getBottom() {
		return origin.y;
	}

	@Override
	public boolean collidesWith(Vector2 anchor1, Constraint constraint1, Shape other, Vector2 anchor2, Constraint constraint2) {
		return Collider.overlaps(leftFor(constraint1) + anchor1.x, rightFor(constraint1) + anchor1.x,
				bottomFor(constraint1) + anchor1.y, topFor(constraint1) + anchor1.y,
				other.leftFor(constraint2) + anchor2.x, other.rightFor(constraint2) + anchor2.x,
				other.bottomFor(constraint2) + anchor2.y, other.topFor(constraint2) + anchor2.y);
	}
}
