/*
 * Plain mirroring settings handed over with a shape's anchor when ShapeBounds.collidesWith reads
 * edges; every field starts false or zero.
 */
package com.evterix.behavior;

/**
 * How a shape is mirrored when its edges are read: the flips and the box they mirror within.
 */
public class Constraint {
	public boolean flipHorizontal;
	public boolean flipVertical;
	public float mirrorWidth;
	public float mirrorHeight;
}
