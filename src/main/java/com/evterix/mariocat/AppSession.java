/*
 * Stops every level track held in GameAssets and then empties that map, so the next
 * GameAssets.load builds fresh tracks.
 */
package com.evterix.mariocat;

import org.a.a.b.a_2;

import java.util.HashMap;

/**
 * The running app; end stops and drops the level music when the menu closes.
 */
public class AppSession {
	private static AppSession instance = new AppSession();

	public static AppSession getInstance() {
		return instance;
	}

	public void end() {
		HashMap<Integer, a_2> tracks = GameAssets.getInstance().getTracks();
		for (a_2 track : tracks.values()) {
			track.stop();
		}
		tracks.clear();
	}
}
