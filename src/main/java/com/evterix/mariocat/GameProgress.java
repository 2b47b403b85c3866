/*
 * Keeps the player's progress in one shared instance: load copies it from PrefsHelper, the setters
 * change it in memory, and save or commit write it back. Music and sound are not fields here but
 * the static GameSettings flags, which load and save translate to and from the stored MUSIC_OFF
 * and SOUND_OFF values. Level results are stored as one JSON array of 24 entries.
 */
package com.evterix.mariocat;

import com.common.json.JsonHelper;
import com.common.prefs.PrefsHelper;
import com.evterix.entity.Performance;
import com.game.GameSettings;

/**
 * The player's saved progress: music and sound, mushrooms, score, lives and the result of each
 * level, kept in the preferences.
 */
public class GameProgress {
	private static GameProgress instance = new GameProgress();

	private int mushroomCount;
	private int score;
	private int lives;
	private int progress;
	private int selectedLevel;
	private boolean inGame;
	/**
	 * One slot per level; the slot of a level without a result holds null.
	 */
	private Performance[] performances = new Performance[24];

	public static GameProgress getInstance() {
		return instance;
	}

	public void load() {
		PrefsHelper prefs = PrefsHelper.getInstance();
		// Stored as an off flag: 0 means on and any other value means off.
		GameSettings.musicEnabled = prefs.getInt("MUSIC_OFF") == 0;
		GameSettings.soundEnabled = prefs.getInt("SOUND_OFF") == 0;
		mushroomCount = prefs.getInt("MUSHROOMS");
		score = prefs.getInt("SCORE");
		lives = prefs.getInt("LIVES");
		progress = prefs.getInt("PROGRESS");
		Performance[] saved = (Performance[]) JsonHelper.getInstance().fromJson(prefs.getString("PERFORMANCES"), Performance[].class);
		// A result array that is missing or not 24 long is replaced by an empty one, so every
		// level index stays in range.
		performances = (saved != null && saved.length == 24) ? saved : new Performance[24];
	}

	public void save() {
		PrefsHelper prefs = PrefsHelper.getInstance();
		prefs.putInt("MUSIC_OFF", GameSettings.musicEnabled ? 0 : 1);
		prefs.putInt("SOUND_OFF", GameSettings.soundEnabled ? 0 : 1);
		prefs.putInt("MUSHROOMS", mushroomCount);
		prefs.putInt("SCORE", score);
		prefs.putInt("LIVES", lives);
		prefs.putInt("PROGRESS", progress);
		prefs.putString("PERFORMANCES", JsonHelper.getInstance().toJson(performances));
	}

	public void commit() {
		save();
	}

	public boolean isMusicEnabled() {
		return GameSettings.musicEnabled;
	}

	public void setMusicOn(boolean on) {
		GameSettings.musicEnabled = on;
	}

	public boolean isSoundOn() {
		return GameSettings.soundEnabled;
	}

	public int getMushroomCount() {
		return mushroomCount;
	}

	public void setMushroomCount(int mushroomCount) {
		this.mushroomCount = mushroomCount;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLives() {
		return lives;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}

	public void setInGame(boolean inGame) {
		this.inGame = inGame;
	}

	public void selectLevel(int level) {
		selectedLevel = level;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Keeps the result under its level, 1 to 24.
	 */
	public void savePerformance(Performance performance) {
		// Level 1 goes to slot 0 and level 24 to slot 23; any other levelIndex throws
		// ArrayIndexOutOfBoundsException. The slot receives a new Performance built from the
		// argument, not the argument itself.
		performances[performance.levelIndex - 1] = new Performance(performance);
	}

	public Performance[] getPerformances() {
		// The live array is returned, so changes made to it reach the next save.
		return performances;
	}
}
