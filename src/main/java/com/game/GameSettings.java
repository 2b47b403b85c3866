package com.game;

/**
 * Global game settings flags.
 */
public class GameSettings {
	/**
	 * Static flags stay false until set.
	 */
	public static boolean soundEnabled;
	public static boolean musicEnabled;
}
