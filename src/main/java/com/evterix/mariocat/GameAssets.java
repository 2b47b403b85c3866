package com.evterix.mariocat;

import com.evterix.framework.actor.GameObject;

import org.a.a.b.a_2;

import java.util.HashMap;

/**
 * The level music tracks, under key 2 for the first level and key 4 for the others.
 */
public class GameAssets {
	private static GameAssets instance = new GameAssets();

	private HashMap backgrounds = new HashMap();

	public static GameAssets getInstance() {
		return instance;
	}

	public void load() {
		if (backgrounds.isEmpty()) {
			backgrounds.put(Integer.valueOf(2), new a_2(GameObject.game.screenMetrics.context, R.raw.bg_music_01));
			backgrounds.put(Integer.valueOf(4), new a_2(GameObject.game.screenMetrics.context, R.raw.bg_music_01));
		}
	}

	public HashMap getBackgrounds() {
		return backgrounds;
	}
}
