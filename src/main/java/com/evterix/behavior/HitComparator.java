/*
 * Sorts HitRecord objects by ascending time, with equal times comparing as 0; any other element
 * type fails the cast.
 */
package com.evterix.behavior;

import java.util.Comparator;

/**
 * Orders queued hits by the time they were queued.
 */
final class HitComparator implements Comparator {
	final AttackController controller;

	HitComparator(AttackController controller) {
		this.controller = controller;
	}

	@Override
	public int compare(Object a, Object b) {
		return Float.compare(((HitRecord) a).time, ((HitRecord) b).time);
	}
}
