/*
 * Public counters for a level: the fields ending in Count describe the map, the others tally the
 * player, and reset zeroes only the tallies.
 */
package com.evterix.entity;

/**
 * What a level holds and what the player has done in it.
 */
public class LevelStats {
	public int enemyCount;
	public int brickCount;
	public int coinCount;
	public int coins;
	public int stomps;
	public int mushrooms;
	public int bricksBroken;

	/**
	 * The coins placed in the map.
	 */
	public int getTotal() {
		return coinCount;
	}

	public int getCollected() {
		return coins;
	}

	/**
	 * Clears what the player has done; the map's counts stay.
	 */
	public void reset() {
		coins = 0;
		stomps = 0;
		mushrooms = 0;
		bricksBroken = 0;
	}
}
