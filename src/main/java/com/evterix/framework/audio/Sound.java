/*
 * Wraps the id returned by SoundPool.load; only code in this package can create one.
 */
package com.evterix.framework.audio;

/**
 * A sound effect loaded into a SoundPlayer.
 */
public class Sound {
	final int soundId;

	Sound(int soundId) {
		this.soundId = soundId;
	}
}
