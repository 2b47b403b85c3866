/*
 * Runs the main menu: it chooses ad behaviour from the locale, starts analytics and update checks,
 * loops background music and animates the buttons. A click flickers the tapped button and fades
 * the background. StartActivityAnimationListener then takes over, with LevelActivity as the target
 * for start and no intent for options. Back either opens AppsWallActivity or asks for confirmation
 * through ExitBroadcastListener. ExitReceiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.evterix.framework.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.evterix.entity.AdFactory;
import com.evterix.mariocat.AppSession;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Locale;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

	ToggleButton musicToggle;
	Drawable musicOnIcon;
	Drawable musicOffIcon;
	MediaPlayer bgMusic;
	private SoundPool soundPool;
	private int musicOffSoundId;

	private Animation buttonFadeOutAnimation;
	private Animation flickerAnimation;
	private Animation fadeOutAnimation;
	private View startButton;
	private View optionButton;
	private Animation fadeInAnimation;
	private TextView ticker;
	private View background;
	private Boolean firstRun;

	private ExitReceiver exitReceiver;

	private boolean isChinaRegion;
	private AdView adView;

	/**
	 * The second check, on the default locale, always overwrites isChinaRegion, so the first check
	 * only decides the smart banner. A resources country containing us or cn disables AdFactory
	 * ads and loads that banner. A default country that is null or ends in cn also disables ads.
	 * adView is assigned only in that branch, which is why onDestroy checks it for null.
	 */
	private void setupRegionAndAds() {
		String country = getResources().getConfiguration().locale.getCountry();
		if (Locale.SIMPLIFIED_CHINESE.equals(country)) {
			isChinaRegion = true;
		} else
		if (country != null
				&& (country.toLowerCase().contains("us") || country.toLowerCase()
						.contains("cn"))) {
			AdFactory.adsEnabled = false;
			isChinaRegion = false;
			adView = (AdView) findViewById(R.id.adViewSmart);
			adView.setOnClickListener(new MainMenuEarnListener(this));
			adView.loadAd(new AdRequest());
		}

		String location = Locale.getDefault().getCountry();
		if (location == null || location.toLowerCase().endsWith("cn")) {
			isChinaRegion = true;
			AdFactory.adsEnabled = false;
		} else {
			isChinaRegion = false;
		}

		// The banner icon is always loaded; the interstitial and splash notifications load only
		// when the last computed region is not China.
		AdFactory.createBannerAd(this, 0)
				.loadIcon();
		if (!isChinaRegion) {
			AdFactory.createInterstitialAd(this).loadNotification();
			AdFactory.createSplashAd(this).loadNotification();
		}
	}

	private void setupAnalytics() {
		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.update(this);
	}

	private void bindViews() {
		// Starting as true makes onResume play the slide-in animations once.
		firstRun = true;
		startButton = findViewById(R.id.startButton);
		optionButton = findViewById(R.id.optionButton);
		background = findViewById(R.id.mainMenuBackground);
		ticker = (TextView) findViewById(R.id.ticker);
		musicToggle = (ToggleButton) findViewById(R.id.btn_music);
		
		startButton.setOnClickListener(this);
		optionButton.setOnClickListener(this);
		
		musicToggle.setOnCheckedChangeListener(new MusicToggleListener(this));

		flickerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.button_flicker);
		buttonFadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		musicOnIcon = getResources().getDrawable(R.drawable.music_on);
		musicOffIcon = getResources().getDrawable(R.drawable.music_off);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed only while AdFactory.adsEnabled is true; once setupRegionAndAds has
		// turned ads off, the key falls through to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && AdFactory.adsEnabled) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!isChinaRegion) {
					startActivity(new Intent(this, AppsWallActivity.class));
				} else {
					String warningMsg = getResources().getString(
							R.string.exit_warning);
					String ok = getResources().getString(R.string.yes);
					String cancel = getResources().getString(R.string.cancel);
					new AlertDialog.Builder(this).setMessage(warningMsg)
							.setPositiveButton(ok,
									new ExitBroadcastListener(this))
							.setNegativeButton(cancel, null).show();
				}
			}
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}


	@Override
	public void onClick(View view) {
		if (startButton == view) {
			Intent intent = new Intent(this, LevelActivity.class);			
			// A fresh animation is loaded on every click, so the listener attached here belongs to
			// this click only. The shared fadeOutAnimation is reused for the background.
			flickerAnimation = AnimationUtils.loadAnimation(this,R.anim.button_flicker);
			flickerAnimation.setAnimationListener(new StartActivityAnimationListener(this, intent, startButton));
			startButton.startAnimation(flickerAnimation);
			background.startAnimation(fadeOutAnimation);
		} else if (optionButton == view) {
				flickerAnimation = AnimationUtils.loadAnimation(this,R.anim.button_flicker);
				flickerAnimation.setAnimationListener(new StartActivityAnimationListener(this,null,optionButton));
		        optionButton.startAnimation(flickerAnimation);
		        background.startAnimation(fadeOutAnimation);
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		bindViews();
		setupRegionAndAds();
		setupAnalytics();
		// setup sound pool
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 50);
		musicOffSoundId = soundPool.load(this, R.raw.music_off, 1);
		bgMusic = MediaPlayer.create(this, R.raw.bg_music_01);
		bgMusic.setLooping(true);

		// Marks the game as not in progress and loads saved progress before onResume reads
		// isMusicEnabled.
		GameProgress.getInstance().setInGame(false);

		GameProgress.getInstance().load();
		exitReceiver = new ExitReceiver(this);
		if (exitReceiver != null) {
			exitReceiver.register();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bgMusic != null) {
			// Errors from stopping or releasing the player are ignored, so the sound pool,
			// receiver, banner and session cleanup below still run.
			try {
				bgMusic.stop();
				bgMusic.release();
			} catch (Exception e) {

			}
		}
		soundPool.release();
		
		if(exitReceiver!=null){
			exitReceiver.unregister();
		}
		if (adView != null) {
			adView.destroy();
		}

		// Ending the AppSession here ties the session to the lifetime of the main menu.
		AppSession.getInstance().end();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusic != null && bgMusic.isPlaying()) {
			bgMusic.pause();
		}
	}

	/**
	 * Separates the first start of bgMusic from later restarts. It flips only after the player has
	 * actually been started.
	 */
	boolean firstResume = true;
	@Override
	protected void onResume() {
		super.onResume();
		if (background != null) {
			background.clearAnimation();
		}
		if (ticker != null) {
			ticker.clearAnimation();
			ticker.setAnimation(fadeInAnimation);
		}

		// On the first resume the start button slides in at once, the option button 500 ms later
		// and the ticker fades in after 1500 ms. Later resumes only clear any flicker left from
		// the last click.
		if (firstRun) {
			if (startButton != null) {
				startButton.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.button_slide));
			}
			if (optionButton != null) {
				Animation aa = AnimationUtils.loadAnimation(this,
						R.anim.button_slide);
				aa.setStartOffset(500);
				optionButton.startAnimation(aa);
			}
			if (ticker != null) {
				Animation aa = AnimationUtils.loadAnimation(this,
						R.anim.activity_fade_in);
				aa.setStartOffset(1500);
				ticker.startAnimation(aa);
			}

			firstRun = false;
		} else {
			startButton.clearAnimation();
			optionButton.clearAnimation();
		}

		// Music starts only when it is enabled in GameProgress; a player that is already playing
		// is left alone.
		if (bgMusic != null && GameProgress.getInstance().isMusicEnabled()) {
			if (!bgMusic.isPlaying()) {
				// replay this music from the start every time we come back to main menu
				if(!firstResume) {
					bgMusic.seekTo(1);
				}
				bgMusic.start();
				firstResume = false;
			}
		}
	}
}
