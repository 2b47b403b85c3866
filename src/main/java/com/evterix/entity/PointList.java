/*
 * Holds points in a FixedSizeArray created with capacity 10 and finds the point whose x is the
 * largest value still strictly below a query x.
 */
package com.evterix.entity;

import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.AllocationTracker;
import com.evterix.framework.pool.FixedSizeArray;

public class PointList extends AllocationTracker {
	
	private FixedSizeArray<Vector2> points = new FixedSizeArray<Vector2>(10);
	
	/**
	 * Returns null when no point lies below xIn; ties keep the first match. Example: x values 3, 7
	 * and 12 with xIn 10 give the point at 7.
	 */
	public Vector2 findClosestBelow(float xIn) {
		Vector2 closest = null;
		float bestSoFar = Integer.MIN_VALUE;
		int i = 0;
		int size = (this.points == null) ? 0 : this.points.getSize();
		for (; i < size; i++) {
			Vector2 current = this.points.get(i);
			if (current.x < xIn && current.x > bestSoFar) {
				bestSoFar = current.x;
				closest = current;
			}
		}
		return closest;
	}
	
	public void addPoint(int x, int y) {
		// Each point is stored shifted by one on both axes: addPoint(4, 5) stores (5, 6).
		Vector2 vec = new Vector2(x + 1, y + 1);
		points.add(vec);
	}
	
}
