/*
 * Hosts one level of the game: it builds the shared engine, sound player and game view, and starts
 * the level from the intent's "level" extra. It also owns the ad views and the handler that times
 * them. Game over arrives through showGameOver, which posts GameOverRunnable, and the restart and
 * save-me buttons then rebuild the level in place through onClick. Back, or a restart past level
 * 24, tears down the engine and views and finishes the screen. The ad cycle runs on AdTimerHandler
 * messages 1000, 1002 and 1003; refreshAds restarts it and Back removes it.
 */
package com.evterix.framework.android.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.prefs.PrefsHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.evterix.entity.AdFactory;
import com.evterix.entity.Level;
import com.evterix.framework.android.game.GameController;
import com.evterix.framework.android.game.GameView;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.mariocat.GameAssets;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.pad.android.iappad.AdController;
import com.support.debug.log.Logger;
import com.support.ui.toast.Toaster;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.a.a.b.a_2;

public class SurfaceViewActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Created in initViews and also stored in GameObject.game.engine; teardown clears both.
	 */
	private GameController gameEngine;
	FrameLayout gameContainer;
	/**
	 * Created in onCreate; AdTimerHandler loads it on message 1002 and destroys its ad on message
	 * 1000.
	 */
	AdController topAdController;
	
	cn.domob.android.ads.l interstitialAd;
	
	//google
	AdView bannerAdView;
	/**
	 * Null on screens whose shorter side is under 250 pixels. Otherwise showAds shows it and
	 * message 1003 hides it.
	 */
	AdView centerAdView;
	
	cn.domob.android.ads.l overlayAd;
	RelativeLayout gameOverLayout;
	GameView gameView;
	Level currentLevel;
	Drawable deadCatDrawable;
	Drawable filledStarDrawable;
	Drawable emptyStarDrawable;
	LinearLayout starLayout;
	private Button saveMeButton;
	private Button restartButton;
	AnimationDrawable animationDrawable;
	a_2 levelMusic;
	/**
	 * Read from the intent's "level" extra, default 1; nextLevel clamps it to 1..24.
	 */
	int levelNumber = 1;
	/**
	 * Set true in onResume when the locale's country code contains "us" or "cn", and never set
	 * back here. It gates the banner and centre ads, and while true it keeps AdFactory.adsEnabled
	 * off.
	 */
	boolean adsEnabled = false;
	/**
	 * Each screen starts at 40 s, and onCreate halves it once to 20 s while AdFactory.adsEnabled is
	 * false.
	 */
	private long adRefreshDelay = 40 * 1000l;
	/**
	 * Milliseconds an ad stays up before message 1000 hides it; it is static and read by
	 * AdEventListener for its log.
	 */
	static long adCloseDelay = 10 * 1000l;
	private AdController bottomAdController;
	/**
	 * Built with the activity, so its messages run on the thread that constructs the activity, the
	 * main thread, where AdTimerHandler can change views.
	 */
	private Handler handler = new AdTimerHandler(this);
	boolean overlayAdShown = false;
	private SoundPlayer soundManager;
	private GameEventReceiver eventReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surface_activity);
		// initViews creates gameEngine and gameView, so it must run before the next two lines wire
		// them together.
		initViews();
		gameEngine.setGameView(gameView);
		gameEngine.setFrameListener(gameView);
		// get the level
		Intent intent = getIntent();

		if (intent != null) {
			levelNumber = intent.getIntExtra("level", 1);
		}

		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		eventReceiver = new GameEventReceiver(this);
		eventReceiver.registerEvents();
		startLevel(levelNumber);
		// The banner starts hidden, and only message 1002 or showAds make it visible; clicking it
		// earns a mushroom through GameEarnListener.
		bannerAdView = new AdView(this, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");
	    bannerAdView.setOnClickListener(new GameEarnListener(this));
	    bannerAdView.setVisibility(View.GONE);
	    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		lp.gravity = Gravity.TOP;
		addContentView(bannerAdView, lp);
		if (!AdFactory.adsEnabled) {
			adRefreshDelay = adRefreshDelay / 2;
		}

		AdEventListener l = new AdEventListener(this);
		topAdController = AdFactory.createAd(this, 102, l);
		// This is the shorter screen side in pixels. On a 240x320 screen it is 240, below 250, so
		// the bottom and centre ads stay null, and each later use checks for that.
		int screenMinSize = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		if (screenMinSize < 250) {
			bottomAdController = null;
			centerAdView = null;
			System.gc();
		} else {
			bottomAdController = AdFactory.createListenedAd(this, l);
			centerAdView = new AdView(this, com.google.ads.g.c, "YOUR_ADMOB_PUBLISHER_ID");
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp1.gravity = Gravity.CENTER;
			addContentView(centerAdView, lp1);
		}
		
		// Sends message 1002 at once, which starts the load-then-hide ad cycle.
		refreshAds(false);
	}
	
	/**
	 * Level 1 uses track key 2. Other levels use key 4 only for the five listed background names.
	 * Any other name, or an empty track map, gives null.
	 */
	private a_2 getLevelMusic(Level level) {
		a_2 music = null;
		HashMap<Integer, a_2> tracks = GameAssets.getInstance().getTracks();
		if (tracks  != null && tracks.size() > 0) {
			
			if(level.levelId == 1) {
				music = tracks.get(2);
			} else {
				String bgName = level.getMapName();

				if ("world_bg_1.png".equals(bgName)) {
					music = tracks.get(4);
				} else if ("world_bg_2.png".equals(bgName)) {
					music = tracks.get(4);
				} else if ("world_bg_3.png".equals(bgName)) {
					music = tracks.get(4);
				} else if ("world_bg_4.png".equals(bgName)) {
					music = tracks.get(4);
				} else if ("world_bg_5.png".equals(bgName)) {
					music = tracks.get(4);
				}
			}
		}
		return music;
	}

	private void startLevel(int level) {
		
		// The new level must exist before the engine starts it, because the music is chosen
		// from it.
		currentLevel = new Level(level);
		System.gc();
		System.gc();
	    // The on-screen game buttons come back for play; GameOverRunnable hides them.
	    gameView.setEmuButtonVisible(true);
		gameEngine.startLevel(currentLevel);
		playLevelMusic(getLevelMusic(this.currentLevel));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			gameEngine.pause();

			// Teardown runs only while the engine is still running. It releases the level, shuts
			// down, unhooks the view callback and frame listener, clears the shared engine, then
			// drops view references. onDestroy then finds gameEngine null and skips its own
			// shutdown.
			if (!gameEngine.isStopped()) {
				if (currentLevel != null)
					currentLevel.release();
				if (gameEngine != null)
					gameEngine.shutdown();
				gameView.getHolder().removeCallback(gameEngine);
				gameEngine.setFrameListener(null);
				GameObject.game.engine = null;
				// remove all child views
				gameContainer.removeAllViews();
				// finally dereference all member variables
				gameContainer = null;
				currentLevel = null;
				gameEngine = null;
				gameView = null;
				filledStarDrawable = null;
				deadCatDrawable = null;
				animationDrawable = null;
				starLayout = null;
				gameOverLayout = null;
				
				System.gc();
				System.gc();
			}
			
			// The pending 1000 and 1002 messages are dropped, so the ad cycle stops with the
			// screen.
			this.handler.removeMessages(1000);
			this.handler.removeMessages(1002);
            
			finish();

			// Returning true consumes Back; any other key goes to the default handling.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	/**
	 * Undoes GameOverRunnable's view changes: the game buttons come back, the overlay goes and the
	 * game view comes to the front.
	 */
	private void hideGameOver() {
		gameView.setEmuButtonVisible(true);
		gameOverLayout.setVisibility(View.GONE);
		gameView.bringToFront();
	}

	/**
	 * The layout work goes through runOnUiThread, which runs it at once on the main thread and
	 * posts it from any other thread.
	 */
	public void showGameOver() {
		runOnUiThread(new GameOverRunnable(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(this, "activity onPause()");
		if (gameEngine != null)
			gameEngine.pause();
		// The ad messages are removed only when a top ad controller exists; onResume restarts the
		// cycle through refreshAds.
		if (topAdController != null) {
			handler.removeMessages(1000);
            handler.removeMessages(1002);
		}
		
		if (levelMusic != null)
			levelMusic.e();
		

	}

	/**
	 * Advances levelNumber, reports it to analytics, clamps it to 1..24 and raises the saved
	 * MAXLEVEL record when it is passed. Finishing level 24 makes 25, which is reported and then
	 * clamped back to 24. The level-clear screen is posted to the main thread.
	 */
	public void nextLevel() {
		levelNumber++;
		MobclickAgent.onEvent(this, "level", levelNumber);
		int record = PrefsHelper.getInstance().getInt("MAXLEVEL");
		levelNumber = Math.max(1, levelNumber);
		levelNumber = Math.min(24, levelNumber);
		
		if (levelNumber > record) {
			PrefsHelper.getInstance().putInt("MAXLEVEL", levelNumber);
		}
		runOnUiThread(new LevelClearTask(this));

	}

	
	private void playLevelMusic(a_2 music) {
		// Does nothing when music is off or the track is null. Otherwise the new track replaces
		// the stored one.
		if (GameProgress.getInstance().isMusicEnabled() && music != null && !music.a()) {
			if (levelMusic != null) {
				levelMusic.e();
			}
			if(music.k() > 1)
				music.a(0, new SeekCompleteHandler(this, music));
			// The stored track is the one that onPause, onResume and GameOverRunnable act on.
			levelMusic = music;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Country codes are two letters, so "US" or "CN", once lowercased, is what matches here.
		String country = getResources().getConfiguration().locale.getCountry();
		if (country != null
				&& (country.toLowerCase().contains("us") || country
						.toLowerCase().contains("cn"))) {
			adsEnabled = true;
		}

		// With the local flag on, the shared AdFactory flag is turned off. Message 1002 and
		// refreshAds then skip topAdController, and showAds skips the bottom ad.
		if (adsEnabled) {
			AdFactory.adsEnabled = false;
		}

		Logger.debug(this, "activity onResume()");
		if (gameEngine != null)
			gameEngine.resume();
		// Restarts the ad cycle that onPause stopped.
		refreshAds(false);
		if (levelMusic != null && GameProgress.getInstance().isMusicEnabled()) {
			if (!levelMusic.i()) 
				levelMusic.d();
			
		}
	}

	/**
	 * Queues message 1000 after adCloseDelay, 10 s; AdTimerHandler calls this after it shows the
	 * ads.
	 */
	final void scheduleAdDestroy() {
		Message msg = Message.obtain();
		msg.what = 1000;
		handler.sendMessageDelayed(msg, adCloseDelay);
	}

	/**
	 * Queues message 1002 after adRefreshDelay; AdTimerHandler calls this after it hides the ads,
	 * which closes the loop.
	 */
	final void scheduleAdRefresh() {
		Message msg = Message.obtain();
		msg.what = 1002;
		handler.sendMessageDelayed(msg, adRefreshDelay);
	}

	/**
	 * Both queued cycle messages are cleared first, so only one cycle runs. With loadNow the ads
	 * load directly, without showing the banner or scheduling a close, and the cycle stays stopped
	 * until the next refreshAds(false). Without it, message 1002 is sent at once and the handler
	 * loads, shows and schedules.
	 */
	void refreshAds(boolean loadNow) {
		handler.removeMessages(1000);
        handler.removeMessages(1002);
		if (loadNow) {
			if (adsEnabled && bannerAdView != null) {
				AdRequest request = new AdRequest();
				request.a(com.google.ads.f.MALE);
				bannerAdView.loadAd(request);
			}
			
			if (topAdController != null && AdFactory.adsEnabled) {
				topAdController.loadAd();
			}
			if (overlayAdShown && overlayAd != null)
				overlayAd.setVisibility(View.VISIBLE);
		} else {
			handler.sendEmptyMessage(1002);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerEvents in onCreate.
		eventReceiver.unregisterEvents();
		if (soundManager!= null)
			soundManager.release();
		levelMusic = null;
		// Back has stopped the engine already; any other end of the screen stops it here.
		if (gameEngine != null && !gameEngine.isStopped()) {
			gameEngine.shutdown();
			GameObject.game.engine = null;
		}
		System.gc();
		if (centerAdView != null)
			centerAdView.destroy();
		if(bannerAdView != null)
			bannerAdView.destroy();
	}

	@Override
	public void onClick(View view) {
		// Any click that reaches here acts on the ad views first, whichever button it came from.
		if (centerAdView != null)
			centerAdView.c();
		if (interstitialAd != null)
		    interstitialAd.setVisibility(View.GONE);
		if (view == restartButton) {
			gameEngine.pause();
			// release all previous ones
			if (currentLevel != null)
				currentLevel.release();
			System.gc();
			System.gc();
			// A restart past level 24 ends the screen with the same teardown as Back. Below that
			// the level is rebuilt in place for the same number.
			if (levelNumber > 24) {
				if (!gameEngine.isStopped()) {
					if (gameEngine != null)
						gameEngine.shutdown();
					gameView.getHolder().removeCallback(gameEngine);
					gameEngine.setFrameListener(null); 
					GameObject.game.engine = null;
					// remove all child views
					gameContainer.removeAllViews();
					// finally dereference all member variables
					gameContainer = null;
					currentLevel = null;
					gameEngine = null;
					gameView = null;
					filledStarDrawable = null;
					deadCatDrawable = null;
					animationDrawable = null;
					starLayout = null;
					gameOverLayout = null;
					System.gc();
					System.gc();
				}
				
				this.handler.removeMessages(1000);
				this.handler.removeMessages(1002);
				this.finish();

			} else {
			
				// A fresh Level replaces the released one, and changeLevel swaps it into the
				// running engine. The overlay then closes, and the music and ad cycle restart.
				currentLevel = new Level(levelNumber);
				gameEngine.changeLevel(currentLevel);
				hideGameOver();
				playLevelMusic(getLevelMusic(this.currentLevel));
				refreshAds(false);
			}

		} else if (view == saveMeButton) {
			// Save-me costs one mushroom. With 2 mushrooms the level restarts at the player's last
			// x and 1 is saved; with 0 only a toast is shown.
			int amount = GameProgress.getInstance().getMushroomCount();
			if (amount > 0) {
				// The x comes from the old level before that level is released and replaced, and
				// is then handed to the new one.
				float x = currentLevel.getPlayerX();
				// release previous ones
				gameEngine.pause();
				// release all previous ones
				if (currentLevel != null)
					currentLevel.release();
				System.gc();
				System.gc();

				currentLevel = new Level(levelNumber);
				currentLevel.moveToCheckpoint(x);
				gameEngine.changeLevel(currentLevel);
				hideGameOver();
				playLevelMusic(getLevelMusic(this.currentLevel));
				amount -- ;
				GameProgress.getInstance().setMushroomCount(amount);
				GameProgress.getInstance().save();
				refreshAds(false);
			} else {
				Toaster.show(this, getString(R.string.no_enough_mushroom));
			}
		}
	}

	private void initViews() {
		// The shared engine and a fresh ActorRegistry must be set on GameObject.game before any
		// Level is built. The sounds come first: pooled actors and the HUD load theirs when built.
		soundManager = new SoundPlayer(this);
		soundManager.init();
		GameObject.game.sounds = soundManager;
		gameEngine = new GameController();
		GameObject.game.engine = gameEngine;
		GameObject.game.registry = new ActorRegistry();
		// The layout must be found before its buttons, which are looked up inside it; both buttons
		// send their clicks to onClick.
		gameOverLayout = (RelativeLayout) findViewById(R.id.game_over_layout);
		restartButton = (Button) gameOverLayout.findViewById(R.id.button1);
		saveMeButton = (Button) gameOverLayout.findViewById(R.id.save_me);
		starLayout = (LinearLayout) gameOverLayout
				.findViewById(R.id.linearLayout1);
		saveMeButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		gameView = new GameView(this);
		gameContainer = (FrameLayout) findViewById(R.id.total);

		gameContainer.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		gameOverLayout.setVisibility(View.GONE);
		deadCatDrawable = getResources().getDrawable(
				R.drawable.player_cat_dead_small);
		filledStarDrawable = getResources().getDrawable(R.drawable.star_2);
		emptyStarDrawable = getResources().getDrawable(R.drawable.star_1);

		// Assets load last, after the engine and shared registry exist; getLevelMusic reads their
		// tracks.
		GameAssets.getInstance().load();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
    
	/**
	 * Shows the game-over ads. The bottom controller loads when the shared flag allows. The centre
	 * ad and banner show when the local flag allows, and message 1003 then hides the centre ad 4 s
	 * later, or 7 s later for the interstitial.
	 */
	final void showAds() {
		if (bottomAdController != null && AdFactory.adsEnabled) {
			bottomAdController.loadAd();
		}
		if (centerAdView != null && adsEnabled ) {
			centerAdView.loadAd(new AdRequest());
			centerAdView.bringToFront();
			centerAdView.setVisibility(View.VISIBLE);
			
			bannerAdView.setVisibility(View.VISIBLE);
            centerAdView.invalidate();
			handler.sendEmptyMessageDelayed(1003, 4 * 1000l);
		}
		
		if (interstitialAd != null) {
		    interstitialAd.setVisibility(View.VISIBLE);
		    interstitialAd.k();
		    handler.sendEmptyMessageDelayed(1003, 7 * 1000l);
		}
		if (overlayAd != null) {
			overlayAd.setVisibility(View.GONE);
		}
		
	}
	
}
