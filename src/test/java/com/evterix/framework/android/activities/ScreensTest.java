/*
 * Checks the app's screens and the links between them. The menu shows its buttons and music
 * toggle, and the toggle decides whether the level select plays music. Start leads to the level
 * select and then level one, and back leaves each screen. Back on the menu opens the apps wall,
 * whose dialog closes either the wall alone or the menu too. Under the en-US configuration the
 * test covers the banner's timers and mushroom rewards. The level music follows the game screen's
 * pause, resume and level changes. Before each test, tracks get long lengths and
 * AdFactory.adsEnabled is switched back on.
 */
package com.evterix.framework.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.evterix.entity.AdFactory;
import com.evterix.mariocat.GameAssets;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.a.a.b.a_2;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB-land")
public class ScreensTest {

	@Before
	public void host() {
		Play.hostTracks();
		AdFactory.adsEnabled = true;
	}

	static void idle(long seconds) {
		// Advances the main looper's clock by the given seconds and runs the tasks that fall due
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void theMenuShowsStartOptionsAndMusic() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertEquals("Start", ((Button) menu.findViewById(R.id.startButton)).getText().toString());
		assertEquals("Options", ((Button) menu.findViewById(R.id.optionButton)).getText().toString());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_music).getVisibility());
		assertEquals(menu.getResources().getConfiguration().orientation, android.content.res.Configuration.ORIENTATION_LANDSCAPE);
	}

	@Test
	public void startLeadsToTheLevelSelectThenLevelOneAndBackReturns() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.startButton).performClick();
		// Three seconds of looper time pass before the started intent is read, so a start posted
		// with a delay is still caught.
		idle(3);
		Intent select = shadowOf(menu).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), select.getComponent().getClassName());

		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, select).setup().get();
		GridView grid = (GridView) levels.findViewById(R.id.gridView1);
		assertEquals(24, grid.getAdapter().getCount());
		// Position 0 is the first cell, which must start level 1.
		grid.performItemClick(null, 0, 0);
		Intent play = shadowOf(levels).getNextStartedActivity();
		assertEquals(1, play.getIntExtra("level", 0));

		SurfaceViewActivity game = Robolectric.buildActivity(SurfaceViewActivity.class, play).setup().get();
		assertEquals(1, game.currentLevel.levelId);
		// Back on the game screen finishes it and sets currentLevel to null.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		assertEquals(null, game.currentLevel);

		levels.findViewById(R.id.img_back).performClick();
		assertTrue(levels.isFinishing());
	}

	@Test
	public void theMusicToggleIsHonouredByTheLevelSelect() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ToggleButton music = (ToggleButton) menu.findViewById(R.id.btn_music);
		// Toggling the button writes the music flag to GameProgress, and a level select built
		// afterwards decides from it whether levelSelectMusic plays.
		music.setChecked(false);
		assertFalse(GameProgress.getInstance().isMusicEnabled());
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(levels, "levelSelectMusic")).isPlaying());

		music.setChecked(true);
		assertTrue(GameProgress.getInstance().isMusicEnabled());
		levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(levels, "levelSelectMusic")).isPlaying());
	}

	@Test
	public void backOnTheMenuOpensTheAppsWallWhoseYesClosesTheMenu() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// dispatchKeyEvent goes through the activity's full key handling, unlike the direct
		// onKeyDown call used on the game screen.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent wallIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AppsWallActivity.class.getName(), wallIntent.getComponent().getClassName());

		AppsWallActivity wall = Robolectric.buildActivity(AppsWallActivity.class, wallIntent).setup().get();
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Yes on the wall's dialog must finish the menu too, even though the menu is a separate
		// activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		assertTrue(wall.isFinishing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void cancelOnTheAppsWallClosesOnlyTheWall() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// This wall is built without the menu's intent, and cancel must still finish only the
		// wall.
		AppsWallActivity wall = Robolectric.buildActivity(AppsWallActivity.class).setup().get();
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(1);
		assertTrue(wall.isFinishing());
		assertFalse(menu.isFinishing());
	}

	@Test
	@Config(qualifiers = "en-rUS-land")
	public void inTheUsBackLeavesTheMenuAndItsBannerEarnsAMushroom() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Building the menu under en-US clears the static ads flag, even though the setup method
		// set it on.
		assertFalse(AdFactory.adsEnabled);
		int before = GameProgress.getInstance().getMushroomCount();
		menu.findViewById(R.id.adViewSmart).performClick();
		assertEquals(before + 1, GameProgress.getInstance().getMushroomCount());
		assertEquals(menu.getString(R.string.earn_ad), ShadowToast.getTextOfLatestToast());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is sent as both down and up; with ads off it finishes the menu and starts no apps
		// wall.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	@Config(qualifiers = "en-rUS-land")
	public void inTheUsTheGameBannerComesAndGoesOnItsTimers() {
		SurfaceViewActivity game = new Play(1).activity;
		// Looper time adds up across calls: the banner shows at 0 s, is hidden by 11 s and shows
		// again by 52 s.
		idle(0);
		assertEquals(View.VISIBLE, game.bannerAdView.getVisibility());
		idle(11);
		assertEquals(View.GONE, game.bannerAdView.getVisibility());
		idle(41);
		assertEquals(View.VISIBLE, game.bannerAdView.getVisibility());

		// The first screen cleared the shared ads flag, so each later one hides its banner 20 s.
		new Play(1);
		game = new Play(1).activity;
		// On the third screen the banner is hidden at 26 s and shows again by 31 s.
		idle(26);
		assertEquals(View.GONE, game.bannerAdView.getVisibility());
		idle(5);
		assertEquals(View.VISIBLE, game.bannerAdView.getVisibility());
	}

	@Test
	public void theLevelMusicPausesAndResumesWithTheScreenAndEndsWithTheMenu() {
		GameProgress.getInstance().setMusicOn(true);
		Play play = new Play(1);
		// The third entry of GameAssets' track list is the one followed through pause, resume and
		// the menu's end.
		a_2 track = GameAssets.getInstance().getTracks().get(2);
		assertTrue(track.i());
		play.controller.pause();
		assertFalse(track.i());
		play.controller.resume();
		assertTrue(track.i());

		// Destroying a new menu stops that track and empties the track list, even while the game
		// screen is still open.
		Robolectric.buildActivity(MainMenuActivity.class).setup().pause().stop().destroy();
		assertFalse(track.i());
		assertTrue(GameAssets.getInstance().getTracks().isEmpty());
	}

	@Test
	public void theLevelMusicComesBackOnTheNextLevelAfterAClear() {
		GameProgress.getInstance().setMusicOn(true);
		Play play = new Play(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (int level = 2; level <= 3; level++) {
			// The old track is captured before the win, so after the click levelMusic is read
			// again from the activity.
			a_2 track = play.activity.levelMusic;
			ProgressTest.win(play);
			assertFalse(track.i());
			play.activity.findViewById(R.id.button1).performClick();
			// idle(0) runs the tasks the next button posted before the level and the music are
			// checked.
			idle(0);
			assertEquals(level, play.activity.currentLevel.levelId);
			assertTrue(play.activity.levelMusic.i());
		}
	}

	@Test
	public void gameAdClicksEachEarnAMushroom() {
		SurfaceViewActivity game = new Play(1).activity;
		int before = GameProgress.getInstance().getMushroomCount();
		game.bannerAdView.performClick();
		// The banner click and a direct onAdClicked on a new AdEventListener each add one
		// mushroom.
		new AdEventListener(game).onAdClicked();
		assertEquals(before + 2, GameProgress.getInstance().getMushroomCount());
		assertEquals(game.getString(R.string.earn_ad), ShadowToast.getTextOfLatestToast());
	}
}
