package com.evterix.entity;

import com.evterix.framework.actor.GameObject;
import com.evterix.mariocat.GameProgress;

/**
 * Store performance in each level and calculate the current level's award
 * 
 */
public class Performance implements Comparable<Performance> {

	public int levelIndex;
	public float elapsed;
	public int award;
	public int already;
	public int s=0;
	private int levelScore;
	private int carriedScore;
	private int coinsBeforeRestart=0;

	public Performance() {
	}

	/**
	 * create a copy of the given performance object
	 * 
	 * @param other
	 */
	public Performance(Performance other) {
		levelIndex = other.levelIndex;
		elapsed = other.elapsed;
		award = other.award;
		already = other.already;
		s = 0;
	}

	public int calculateAward() {
		int maxWeight = 50;
		int points = 0;

		int totalCoin=GameObject.game.level.getStats().getTotal();
		int collected=GameObject.game.level.getStats().getCollected();
		// The coin ratio is clamped to [0, 1] and weighted up to 50 points. A level with no coins
		// counts as all collected.
		float coinRatio = totalCoin == 0 ? 1 : Math.min(1, Math.max(0,(float)collected/(float)totalCoin));
		float coinPoints=coinRatio*maxWeight;
		
		// time component: full weight below 80, shrinking up to 400, none beyond
		float t1 = 0;
		if((elapsed/80)<1){
			t1=1;
		}else if(elapsed<400){
			// For example, elapsed 240 gives (240-80)/400 = 0.4, so t1 = 0.6.
			float t1Part = Math.min(1, Math.max(0,(elapsed-80)/400));
			t1 = 1-t1Part	;
		}

		// For example, all coins (50) plus t1 0.6 (30) gives 80, which is award 2.
		points = (int)(t1*maxWeight+coinPoints);
		if (points >= 85) {
			award =3;
		} else if (points < 85 && points >= 65) {
			award =2;
		} else if (points < 65 && points >= 40) {
			award =1;
		} else {
			award=0;
		}
		// 100 points per collected coin.
		s=collected*100;
		return award;
	}

	public int calculateMushroom() {
		return 1;
	}

	public int calculateScore() {
		s=GameObject.game.level.getStats().getCollected()*100;
		return s+carriedScore;
	}

	/**
	 * Orders performances by levelIndex only.
	 */
	@Override
	public int compareTo(Performance other) {
		return (levelIndex - other.levelIndex);
	}

	public int getFinalScore() {
		return s+coinsBeforeRestart*100;
	}

	public void initLevel(int levelId) {
		levelIndex = levelId;
		elapsed = 0;
		award = 0;
		s=0;
		carriedScore=GameProgress.getInstance().getScore();
	}

	public void tick(float dt) {
		elapsed += dt;
	}

	/**
	 * Keeps the collected count in coinsBeforeRestart for getFinalScore, then clears the counters
	 * and the carried-over score.
	 */
	public void scoreRestart() {
		coinsBeforeRestart=GameObject.game.level.getStats().getCollected();
		GameObject.game.level.getStats().reset();
		carriedScore=0;
	}
}
