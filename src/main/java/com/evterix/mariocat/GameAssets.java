/*
 * Holds the level tracks in one shared map that load fills once and AppSession.end stops and
 * clears.
 */
package com.evterix.mariocat;

import com.evterix.framework.actor.GameObject;

import org.a.a.b.a_2;

import java.util.HashMap;

/**
 * The level music tracks, under key 2 for the first level and key 4 for the others.
 */
public class GameAssets {
	private static GameAssets instance = new GameAssets();

	private HashMap<Integer, a_2> tracks = new HashMap<Integer, a_2>();

	public static GameAssets getInstance() {
		return instance;
	}

	public void load() {
		// Repeated calls do nothing while tracks remain, so they keep the same instances. The
		// context is read from GameObject.game, which must be set first.
		if (tracks.isEmpty()) {
			tracks.put(2, new a_2(GameObject.game.screenMetrics.context, R.raw.bg_music_01));
			tracks.put(4, new a_2(GameObject.game.screenMetrics.context, R.raw.bg_music_01));
		}
	}

	public HashMap<Integer, a_2> getTracks() {
		return tracks;
	}
}
