/*
 * Checks what a level leaves behind and how it is scored. Clearing level one saves its award and
 * raises MAXLEVEL, and the level-select grid then shows the stars and the unlocked cell. The next
 * button steps through the levels and stops at 24. calculateAward weighs the share of coins
 * collected against the time taken. Save-me spends a mushroom and puts the hero back at a
 * checkpoint. GameProgress saves to and loads from PrefsHelper. A score past 25000 rolls over and
 * adds a life, and the HUD shows when the hero is powered up. Most results are read through the
 * GameProgress and PrefsHelper singletons rather than from the activity.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.prefs.PrefsHelper;
import com.evterix.entity.CoinEntity;
import com.evterix.entity.Performance;
import com.evterix.framework.actor.GameObject;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.game.GameSettings;
import com.game.ScreenMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = DrawingSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTest {

	/** Puts the hero just past the end line, four tiles before the map's end. */
	static void win(Play play) {
		play.frames(1);
		// y 0 drops the hero from the top of the screen, and 150 frames cover the fall, the win
		// and the panel showing.
		play.hero().getPosition().set(GameObject.game.screenMetrics.gridColumns - 3.5f * ScreenMetrics.unitSize, 0);
		play.frames(150);
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
	}

	static int star(ViewGroup cell, int i) {
		// A cell's second child holds the star images, and the resource id a star's drawable was
		// created from shows which picture it uses.
		ImageView star = (ImageView) ((ViewGroup) cell.getChildAt(1)).getChildAt(i);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clearingLevelOneSavesItsStarsAndUnlocksLevelTwo() {
		Play play = new Play(1);
		win(play);
		// Level one's performance is at index 0, and this clear earns one star.
		assertEquals(1, GameProgress.getInstance().getPerformances()[0].award);
		assertEquals(2, PrefsHelper.getInstance().getInt("MAXLEVEL"));

		LevelActivity select = Robolectric.buildActivity(LevelActivity.class).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.gridView1);
		ViewGroup one = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		// With award 1, the first star uses star_2 and the second uses star_1.
		assertEquals(R.drawable.star_2, star(one, 0));
		assertEquals(R.drawable.star_1, star(one, 1));
		ViewGroup two = (ViewGroup) grid.getAdapter().getView(1, null, grid);
		// Once MAXLEVEL is 2, the second cell's first child is visible, while the third cell's
		// stays invisible.
		assertEquals(View.VISIBLE, two.getChildAt(0).getVisibility());
		ViewGroup three = (ViewGroup) grid.getAdapter().getView(2, null, grid);
		assertEquals(View.INVISIBLE, three.getChildAt(0).getVisibility());

		// Position 2 is level three, which is still locked, so the click starts nothing; position
		// 1 starts level two, so the extra is position plus one.
		select.onItemClick(grid, two, 2, 2);
		assertTrue(shadowOf(select).getNextStartedActivity() == null);
		select.onItemClick(grid, two, 1, 1);
		assertEquals(2, shadowOf(select).getNextStartedActivity().getIntExtra("level", 0));
	}

	@Test
	public void allThreeStarsOfALevelCellShowWhole() {
		LevelActivity select = Robolectric.buildActivity(LevelActivity.class).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.gridView1);
		ViewGroup cell = (ViewGroup) grid.getChildAt(0);
		ViewGroup stars = (ViewGroup) cell.getChildAt(1);
		// The third star's right edge, offset by the star row's left, must fit inside the cell's
		// right padding, so none of the stars is clipped.
		assertTrue(stars.getLeft() + stars.getChildAt(2).getRight() <= cell.getWidth() - cell.getPaddingRight());
	}

	@Test
	public void nextStartsTheFollowingLevelAndLevelTwentyFourIsTheLast() {
		Play play = new Play(1);
		win(play);
		play.activity.findViewById(R.id.button1).performClick();
		// button1 on the clear panel loads the next level in the same activity and hides the
		// panel.
		assertEquals(2, play.activity.currentLevel.levelId);
		assertEquals(View.GONE, play.activity.gameOverLayout.getVisibility());

		play.controller.pause().stop().destroy();
		Play last = new Play(24);
		win(last);
		last.activity.findViewById(R.id.button1).performClick();
		// At level 24, next stays on level 24 and MAXLEVEL stays 24, never 25.
		assertEquals(24, last.activity.currentLevel.levelId);
		assertEquals(24, PrefsHelper.getInstance().getInt("MAXLEVEL"));
	}

	@Test
	public void awardWeighsCoinsAndTime() {
		Play play = new Play(1);
		Performance performance = play.activity.currentLevel.getPerformance();
		int total = play.activity.currentLevel.getStats().getTotal();
		// Each case sets coins to that percent of the level total, using integer division, and
		// sets elapsed to the given seconds. For example, full coins earn 3 stars at 10 s, 2 at
		// 240 s and 1 at 500 s, while 40% in 400 s earns none.
		int[][] cases = { // coins collected in percent, seconds, stars
				{ 100, 10, 3 }, { 80, 79, 3 }, { 100, 240, 2 }, { 0, 10, 1 }, { 40, 400, 0 }, { 100, 500, 1 } };
		for (int[] c : cases) {
			play.activity.currentLevel.getStats().coins = total * c[0] / 100;
			performance.elapsed = c[1];
			assertEquals(c[0] + "% in " + c[1] + " s", c[2], performance.calculateAward());
		}
		play.activity.currentLevel.getStats().coinCount = play.activity.currentLevel.getStats().coins = 0; // levels 4 and 19
		performance.elapsed = 10;
		// With no coins in the level at all, a fast run still earns three stars, so an empty coin
		// total is not treated as a zero share.
		assertEquals(3, performance.calculateAward());
	}

	void die(Play play) {
		play.frames(10);
		// The fall happens at x 1400, past the point where the save-me test expects the hero to
		// reappear.
		play.hero().getPosition().set(1400, GameObject.game.screenMetrics.gridRows + 10);
		play.frames(150);
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
	}

	@Test
	public void saveMeSpendsAMushroomAndPutsTheHeroAtTheLastCheckpoint() {
		GameProgress.getInstance().setMushroomCount(1);
		Play play = new Play(1);
		die(play);
		play.activity.findViewById(R.id.save_me).performClick();
		assertEquals(0, GameProgress.getInstance().getMushroomCount());
		assertEquals(View.GONE, play.activity.gameOverLayout.getVisibility());
		assertTrue(play.hero().visible);
		assertEquals(1312 + 1, play.hero().getPosition().x, 1f); // the SF at map x 1968, scaled
	}

	@Test
	public void saveMeWithoutMushroomsOnlySaysSo() {
		GameProgress.getInstance().setMushroomCount(0);
		Play play = new Play(1);
		die(play);
		play.activity.findViewById(R.id.save_me).performClick();
		// Without mushrooms, only a toast appears and the game-over panel stays up.
		assertEquals(play.activity.getString(R.string.no_enough_mushroom), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, play.activity.gameOverLayout.getVisibility());
	}

	@Test
	public void aNewProgressLoadsWhatWasSaved() {
		// PrefsHelper is initialised with the application before any GameProgress saves or loads
		// through it.
		PrefsHelper.getInstance().init(RuntimeEnvironment.getApplication());
		GameProgress saved = new GameProgress();
		saved.setMushroomCount(3);
		saved.setScore(1200);
		saved.setLives(4);
		saved.setMusicOn(false);
		Performance performance = new Performance();
		performance.levelIndex = 5;
		performance.award = 2;
		// levelIndex 5 comes back at getPerformances()[4], so the array holds level n at index n −
		// 1, and slots never saved stay null.
		saved.savePerformance(performance);
		saved.commit();
		// This is set after commit, so the loaded false must come from the committed preferences
		// rather than from this object's last setter call.
		saved.setMusicOn(true);

		GameProgress loaded = new GameProgress();
		loaded.load();
		assertEquals(3, loaded.getMushroomCount());
		assertEquals(1200, loaded.getScore());
		assertEquals(4, loaded.getLives());
		assertFalse(loaded.isMusicEnabled());
		assertEquals(2, loaded.getPerformances()[4].award);
		assertEquals(null, loaded.getPerformances()[0]);
	}

	@Test
	public void aScorePastTwentyFiveThousandRestartsAndAddsALife() {
		GameSettings.soundEnabled = true;
		// The score starts 50 below 25000 with three lives; after one coin, lives must be 4, both
		// in GameProgress and in the LIVES pref, and the score back under 25000.
		GameProgress.getInstance().setScore(24950);
		GameProgress.getInstance().setLives(3);
		Play play = new Play(1);
		CoinEntity coin = null;
		// Moves right 100 px at a time until a coin appears in the ground group; the loop has no
		// upper bound.
		for (int x = 0; coin == null; x += 100) {
			play.place(x, 100);
			coin = (CoinEntity) Play.find(GameObject.game.ground, CoinEntity.class);
		}
		coin.activateCoin();
		// One render follows the coin's activation before lives, score and the life-up sound are
		// checked.
		play.activity.gameView.render(1 / 60f);
		assertEquals(4, GameProgress.getInstance().getLives());
		assertEquals(4, PrefsHelper.getInstance().getInt("LIVES"));
		assertTrue(play.activity.currentLevel.getPerformance().calculateScore() < 25000);
		assertTrue(ThingsTest.played(R.raw.life_up));
	}

	@Test
	public void theMushroomIconShowsWhileTheHeroIsBig() {
		Play play = new Play(1);
		play.frames(2);
		play.activity.gameView.render(1 / 60f);
		// The HUD pixel at (109, 22) must change once poweredUp is set, with only a render and no
		// update in between.
		int small = DrawingSurface.screen.getPixel(109, 22);
		play.hero().poweredUp = true;
		play.activity.gameView.render(1 / 60f);
		assertTrue(small != DrawingSurface.screen.getPixel(109, 22));
	}
}
