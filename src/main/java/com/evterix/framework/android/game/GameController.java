/*
 * Owns the game thread and the level it plays, and it creates and later clears the shared pools
 * and helpers in GameObject.game. Whichever of startLevel or surfaceCreated finds the surface
 * ready and the loop not running starts a GameLoop thread; without a level, the loop idles. pause
 * and resume toggle the loop's pause flag. shutdown stops the thread, waits for it and clears
 * every shared resource. setGameView must come before startLevel, which calls the view directly.
 */
package com.evterix.framework.android.game;

import android.view.SurfaceHolder;

import com.support.debug.log.Logger;
import com.game.CollisionDetector;
import com.game.ScrollCamera;
import com.game.SlowMotionTimer;
import com.evterix.entity.Level;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ContactPool;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.SpriteFramePool;
import com.evterix.framework.actor.Vector2Pool;
import com.evterix.framework.actor.ZombiePool;
import com.evterix.framework.pool.AllocationTracker;
import com.evterix.framework.sprite.TileCache;

public class GameController extends AllocationTracker implements SurfaceHolder.Callback {
	public Level currentLevel;
	/**
	 * The game thread reads this on every frame; while it is null the loop sleeps instead of
	 * stepping.
	 */
	FrameHandler frameListener;

	private Object lock = new Object();
	private Thread gameThread;
	private SurfaceHolder surfaceHolder;
	private GameView gameView;
	private boolean surfaceReady = false;
	private boolean stopped = false;
	private GameLoop loop = new GameLoop(this);

	/**
	 * Overwrites every shared helper in GameObject.game, so creating another controller replaces
	 * whatever the previous one set up.
	 */
	public GameController() {
		GameObject.game.vectorPool = new Vector2Pool();
		GameObject.game.spriteFramePool = new SpriteFramePool();
		GameObject.game.zombiePool = new ZombiePool();
		GameObject.game.contactPool = new ContactPool();
		GameObject.game.collisionDetector = new CollisionDetector();
		GameObject.game.timedEffect = new SlowMotionTimer();
		GameObject.game.scrollCamera = new ScrollCamera();
		GameObject.game.tileCache = new TileCache();
		GameObject.game.registry = new ActorRegistry();

	}

	/**
	 * Sets the level; starts the game thread if the surface is ready,
	 * or swaps the level in the running thread.
	 * @param level
	 */
	public void startLevel(Level level){

		if(surfaceReady&&!loop.isRunning()){
			Logger.debug(this, "surface is ready now , but not a running thread,so start a new level");
			currentLevel = level;
			gameView.setCurrentLevel(currentLevel);
			loop.setRunning(true); 
			gameThread = new Thread(loop);
			gameThread.setName("Game");
			gameThread.start();
		}
		else if(surfaceReady&&loop.isRunning()){
			Logger.debug(this, "surface is ready now ,and thread is running now, so we just change the levle(with pause and resume action)");

			// The flag is raised before the swap and cleared by wakeUp after it; a frame already
			// in progress is not waited for.
			loop.setPaused(true);
			currentLevel = level;
			gameView.setCurrentLevel(currentLevel);
			loop.wakeUp();
		}else if(!surfaceReady){
			Logger.debug(this, "surface is NOT ready, just set level and then wait to surface create");
			currentLevel = level;
			gameView.setCurrentLevel(currentLevel);
		}
	}

	public void setGameView(GameView surfaceview) {
		if (surfaceview != null) {
			gameView = surfaceview;
			surfaceHolder = surfaceview.getHolder();
		} else {
			throw new IllegalArgumentException("surfaceview = null");
		}
	}

	public void setFrameListener(FrameHandler ls) {
		frameListener = ls;
	}

	public void pause() {
		if (loop != null) {
			if(!loop.isPaused())
				loop.setPaused(true);
		}

		try {
			// The caller is blocked for 400 ms after the flag is set, because the game thread
			// checks the flag only at the top of its next iteration and may still be inside a
			// frame.
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void resume() {
		if (loop != null) {
			loop.wakeUp();
		}
	}

	public void changeLevel(Level level) {
		// Unlike startLevel, this swaps the level without raising the pause flag, and its wakeUp
		// also resumes a paused loop.
		currentLevel = level;
		gameView.setCurrentLevel(currentLevel);
		loop.wakeUp();
	}

	/**
	 * Stops the game loop and releases the shared game resources.
	 */
	public void shutdown() {
		stopped = true;
		loop.setRunning(false);
		// A paused thread sits in wait on the pause lock and would never see running turn false,
		// so it is woken before the join.
		if (loop.isPaused()) {
			loop.wakeUp();
		}
		// The shared pools below are cleared only once the game thread has left its loop.
		try {
			if (gameThread != null)
				gameThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		currentLevel = null;

		GameObject.game.vectorPool.clear();
		GameObject.game.vectorPool = null;
		GameObject.game.zombiePool.clear();
		GameObject.game.zombiePool = null;
		GameObject.game.collisionDetector.reset();
		GameObject.game.collisionDetector = null;
		GameObject.game.registry.reset();
		GameObject.game.registry=null;
		GameObject.game.spriteFramePool.clear();	
		GameObject.game.spriteFramePool = null;
		GameObject.game.timedEffect.reset();
		GameObject.game.timedEffect = null;
		GameObject.game.scrollCamera.reset();
		GameObject.game.scrollCamera = null;
		GameObject.game.tileCache.clearCache();
		GameObject.game.tileCache = null;
		GameObject.game.touchInput.release();
		gameThread = null;
		// With loop null, a later surfaceCreated only logs and starts nothing.
		loop = null;
	}

	public boolean isStopped() {
		return stopped;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Also reached through GameView.surfaceCreated. Starting here needs no level, because the
		// loop idles until one is set.
		surfaceReady = true;
		Logger.debug(this,"call back method (SurfaceCreated) has been called,now SurfaceCreated");
		if (loop != null && !loop.isRunning()) {
			loop.setRunning(true);
			gameThread = new Thread(loop);
			gameThread.setName("Game");
			gameThread.start();
			Logger.debug(this,"start a new thread!!!!!!!");
			loop.wakeUp();
		} else if (loop != null && loop.isPaused()) {
			Logger.debug(this,"resume to the existed runnable");
			loop.wakeUp();
		} else if(loop!=null){			
			Logger.debug(this,"surfaceCreated,but mGameThread is running ,do nothing");			
		}else{
			Logger.debug(this,"surfaceCreated,but mGameThread is null ,wait......");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag changes here; the game thread is neither paused nor stopped.
		surfaceReady = false;
	}
}
