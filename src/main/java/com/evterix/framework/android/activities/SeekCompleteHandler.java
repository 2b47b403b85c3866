/*
 * Forwards each MediaPlayer seek-complete callback to the playback object given at construction by
 * calling its d method.
 */
package com.evterix.framework.android.activities;

import android.media.MediaPlayer;

import org.a.a.b.a_2;

class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
	private final a_2 playback;
	final SurfaceViewActivity activity;

	SeekCompleteHandler(SurfaceViewActivity activity, a_2 playback) {
		super();
		this.activity = activity;
		this.playback = playback;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		playback.d();
	}
}
