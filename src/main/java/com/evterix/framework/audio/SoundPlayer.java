/*
 * Wraps an Android SoundPool that init creates and release frees. load returns null and play does
 * nothing while no pool exists, and play also skips null sounds and muted sound.
 */
package com.evterix.framework.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the game's sound effects through a SoundPool while sound is on.
 */
public class SoundPlayer {
	private Context context;
	private SoundPool pool;
	private boolean soundOn = true;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	public void init() {
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}

	public Sound load(int resId) {
		return (pool != null) ? new Sound(pool.load(context, resId, 1)) : null;
	}

	public void play(Sound sound, boolean loop, float rate) {
		if (soundOn && pool != null && sound != null) {
			// Plays at full volume on both sides with priority 1; loop -1 repeats until stopped
			// and 0 plays once.
			pool.play(sound.soundId, 1, 1, 1, loop ? -1 : 0, rate);
		}
	}

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}
}
