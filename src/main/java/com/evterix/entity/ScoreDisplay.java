/*
 * Head-up display object. update reads lives from GameProgress and the score from the level's
 * Performance, clamps both and maps them to digit sprites. draw paints those sprites into the
 * rectangles that updateLayout computes. updateLayout must run before draw, because digitBounds
 * start as empty rectangles.
 */
package com.evterix.entity;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.audio.Sound;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.framework.sprite.CacheEntry;
import com.evterix.framework.sprite.GridSprite;
import com.evterix.framework.sprite.Sprite;
import com.evterix.framework.sprite.TileCache;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;

/**
 * HUD row: lives as two digits beside the head icon, and a five-digit score laid out leftward from
 * the viewport's right edge. The mushroom icon is drawn only while the hero's poweredUp flag is set.
 */
public class ScoreDisplay extends GameObject {

	private Sprite headIcon;
	private Sprite tensDigit;
	private Sprite onesDigit;
	private Sprite mushroomIcon;
	/**
	 * Indexed by digit value, so a digit selects its sprite directly.
	 */
	private Sprite[] digitSprites = new Sprite[10];
	/**
	 * Index 0 holds the tens of lives and index 1 the ones; indices 2 to 6 hold the score digits,
	 * placed further left as the index rises.
	 */
	private Rect[] digitBounds = new Rect[7];
	int padding = (int) ScreenMetrics.toUnits(6);
	
	private int digitSize;
	private int rowHeight;
	private int gap;
	private int iconWidth;
	private int iconHeight;
	private int spacing;
	
	private int lives;
	private int score;
	/**
	 * The most significant digit comes first.
	 */
	private int[] scoreDigits = new int[5];
	
	private Vector2 tensPos = new Vector2();
	private Vector2 onesPos = new Vector2();
	
	private Sound lifeUpSound;

	public ScoreDisplay() {
		for (int i = 0; i < digitBounds.length; i++) {
			digitBounds[i] = new Rect();
		}
		initSprites();
	}

	/**
	 * For 5 digits the range is 9 + 90 + 900 + 9000 + 90000 = 99999. Negative values clamp to 0,
	 * and 1234 fills 0, 1, 2, 3, 4.
	 */
	private void fillDigits(int value, int[] digits) {
		if ((digits == null) || (digits.length == 0)) {
			return;
		}
		// largest value that fits into the available digits
		int range = 0;
		for (int i = 0; i < digits.length; i++) {
			range = (int) (range + 9 * Math.pow(10, i));
		}
		
		value = Math.max(0, Math.min(value, range));
		
		for (int i = digits.length - 1; i >= 0; i--) {
			digits[i] = value % 10;
			value /= 10;
		}
	}

	private void initSprites() {
		float scale = ScreenMetrics.unitScale;
		TileCache tileCache = game.tileCache;		
		
		headIcon = new Sprite(tileCache.getEntry(R.drawable.head2));
		mushroomIcon = new Sprite(tileCache.getEntry(R.drawable.mushroom));
		
		CacheEntry numbers = tileCache.getEntry(R.drawable.numbers);
		
		digitSprites[0] = new GridSprite(numbers, 1, 1, 2, 5, scale);
		digitSprites[1] = new GridSprite(numbers, 1, 4, 2, 5, scale);
		digitSprites[2] = new GridSprite(numbers, 0, 0, 2, 5, scale);
		digitSprites[3] = new GridSprite(numbers, 1, 0, 2, 5, scale);
		digitSprites[4] = new GridSprite(numbers, 1, 3, 2, 5, scale);
		digitSprites[5] = new GridSprite(numbers, 0, 2, 2, 5, scale);
		digitSprites[6] = new GridSprite(numbers, 0, 3, 2, 5, scale);
		digitSprites[7] = new GridSprite(numbers, 0, 4, 2, 5, scale);
		digitSprites[8] = new GridSprite(numbers, 0, 1, 2, 5, scale);
		digitSprites[9] = new GridSprite(numbers, 1, 2, 2, 5, scale);
		
		// Both show zero until the first update.
		tensDigit = onesDigit = digitSprites[0];

		digitSize = (int) ScreenMetrics.toUnits(35);
		rowHeight = (int) ScreenMetrics.toUnits(48);

		gap = (int) ScreenMetrics.toUnits(2);
		iconWidth = (int) ScreenMetrics.toUnits(48);
		iconHeight = (int) ScreenMetrics.toUnits(48);
		
		for (int i = 0; i < digitSprites.length; i++) {
			digitSprites[i].setBounds(0, 0, digitSize, digitSize);
		}
		
		headIcon.setBounds(0, 0, iconWidth, iconHeight);
		mushroomIcon.setBounds(0, 0, iconWidth, iconHeight);
		
		spacing = (int) ScreenMetrics.toUnits(12);
		
		if (game.sounds != null) {
			lifeUpSound = game.sounds.load(R.raw.life_up);
		}
		
	}

	@Override
	public void update(float dt, GameObject parent) {
		super.update(dt, parent);
		// Lives are read every frame, but they are clamped and mapped only when a level exists.
		lives = GameProgress.getInstance().getLives();
		Level level = game.level;
		if (level != null) {
			Performance perf = level.getPerformance();
			score = perf.calculateScore();
			// Clamping to 0..99 keeps both tens and ones valid indices into digitSprites.
			lives = Math.max(0, lives);
			lives = Math.min(99, lives);
			
			if (lives < 10) {
				tensDigit = digitSprites[0];
				onesDigit = digitSprites[lives];
			} else {
				// Example: 47 gives tens 4 and ones 7.
				int tens = lives / 10; //truncation will be used
				int ones = lives - (tens * 10);
				tensDigit = digitSprites[tens];
				onesDigit = digitSprites[ones];
			}
			// Above 25000 the score restarts and one life is added to the clamped count and saved.
			if (score > 25000) {
				perf.scoreRestart();
				GameProgress.getInstance().setLives(lives+1);
				GameProgress.getInstance().save();
				SoundPlayer player = game.sounds;
				if (player != null) {
					player.play(lifeUpSound, false, 1);
				}
			}
			fillDigits(score, scoreDigits);
		}
	}

	public void draw(Canvas canvas) {
		headIcon.draw(canvas);
		
		tensDigit.setDstRect(digitBounds[0]);
		tensDigit.draw(canvas);
		onesDigit.setDstRect(digitBounds[1]);
		onesDigit.draw(canvas);
		
		int digit;
		Sprite sprite;
		
		// scoreDigits[0] goes into digitBounds[6], the leftmost, and scoreDigits[4] into
		// digitBounds[2], the rightmost.
		for (int i = 0; i < scoreDigits.length; i++) {
			digit = scoreDigits[i];
			sprite = digitSprites[digit];
			sprite.setDstRect(digitBounds[digitBounds.length - i - 1]);
			sprite.draw(canvas);
		}
		
		// Dereferences game.level without the null check that update makes.
		if (game.level.getPlayer().poweredUp) {
			mushroomIcon.draw(canvas);
		}
	}

	public void updateLayout(Vector2 pos) {
		headIcon.setDstRectF(pos.x, pos.y, pos.x + headIcon.getWidth(), pos.y + headIcon.getHeight());
		
		tensPos.set(headIcon.getDstRect().right + padding, headIcon.getDstRect().top);
		onesPos.set(tensPos.x + digitSize + gap, headIcon.getDstRect().top);
		
		digitBounds[0].set((int) tensPos.x, (int) tensPos.y,
				(int) tensPos.x + digitSize,
				(int) tensPos.y + rowHeight);
		
		digitBounds[1].set((int) onesPos.x, (int) onesPos.y, (int) onesPos.x + digitSize, (int) onesPos.y + rowHeight);
		// Mirrors the left margin: maxPixels 800, pos.x 10 and width 35 give 755. Digit 2 then
		// starts at 719 and digit 6 at 579.
		int rightEdge = (int) (game.screenMetrics.maxPixels - pos.x - digitBounds[1].width());
		for (int i = 2; i < digitBounds.length; i++) {
			digitBounds[i].set(digitBounds[1]);
			digitBounds[i].offsetTo(rightEdge, (int) pos.y);
			digitBounds[i].offset(-(i-1)*(digitBounds[1].width()) - 1, 0);
		}
		
		// The mushroom icon sits after the ones digit, one padding to its right.
		mushroomIcon.moveDstTo(digitBounds[1].right + padding, digitBounds[1].top);
	}

}
