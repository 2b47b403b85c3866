// Stand-in for the obfuscated music track class (a_2) of an outside library: one looping track
// played for real through android.media.MediaPlayer. stop() halts the playing and keeps the track
// usable. If the player cannot be created (no audio in the host), every call on it does nothing.
package org.a.a.b;

import android.content.Context;
import android.media.MediaPlayer;

public class a_2 {

	private MediaPlayer player;

	public a_2(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
		if (player != null)
			player.setLooping(true);
	}

	/** True when the track's player could not be created. */
	public boolean a() {
		return player == null;
	}

	/** Plays. */
	public void d() {
		if (player != null)
			player.start();
	}

	/** Pauses. */
	public void e() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	/** Stops the playing; the position stays, so the track can be seeked and played again. */
	public void stop() {
		e();
	}

	/** True while playing. */
	public boolean i() {
		return player != null && player.isPlaying();
	}

	/** The track's length in ms; 0 when no player could be made. */
	public int k() {
		return player == null ? 0 : player.getDuration();
	}

	/** Seeks to the position in ms; the listener is called when the seek completes. */
	public void a(int position, MediaPlayer.OnSeekCompleteListener listener) {
		if (player != null) {
			player.setOnSeekCompleteListener(listener);
			player.seekTo(position);
		}
	}
}
