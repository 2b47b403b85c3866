/*
 * Input sets NONE when neither arrow or both arrows are pressed.
 */
package com.evterix.framework.engine.input;

/**
 * Walking direction chosen on the control pad.
 */
public enum Direction
{
	NONE,
	LEFT,
	RIGHT
}
