/*
 * Runs on the game thread while running is set. Each pass either waits on the pause lock, idles
 * until the controller has a level, or calls the frame listener's update and render and then ticks
 * the level's performance with the same step. Other threads change the flags through synchronized
 * setters, and the loop reads them as volatile fields.
 */
package com.evterix.framework.android.game;

import com.support.debug.log.Logger;

class GameLoop implements Runnable {
	private int fps;
	private volatile boolean running;
	private final long frameIntervalMs;
	private Object stateLock;
	private Object pauseLock;
	private volatile boolean paused;
	final GameController controller;

	public GameLoop(GameController owner) {
		controller = owner;
		this.fps = Integer.MAX_VALUE;
		// Integer division gives 1000 / Integer.MAX_VALUE = 0, so frameIntervalMs is 0 and the
		// pacing comes from the 12 ms gate in run.
		this.frameIntervalMs = 1000 / fps;
		stateLock = new Object();
		pauseLock = new Object();
		paused = false;
		running = false;
	}
	
	private void sleepQuietly(long ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e){
			e.printStackTrace();
		}
	}

	synchronized public void setRunning(boolean isRunning) {
		this.running = isRunning;
	}

	public synchronized boolean isRunning() {
		return this.running;
	}

	public synchronized void setPaused(boolean isPaused) {
		Logger.debug(this, "Game paused State is " + isPaused);
		this.paused = isPaused;
	}

	public synchronized boolean isPaused() {
		return this.paused;
	}

	/**
	 * The flag is cleared before notify, so the woken thread sees it false; if no thread is
	 * waiting, the loop simply carries on.
	 */
	public void wakeUp() {
		setPaused(false);
		synchronized (pauseLock) {
			try {
				Logger.debug(this, "notify action,now thread is active");
				pauseLock.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		long lastStamp = System.currentTimeMillis();
		while (running) {
			if (paused) {
				try {
					synchronized (pauseLock) {
						Logger.debug(this, "thread is now PAUSED !!!!!!");
						// Checked again under the lock, so a wakeUp since the check above is not missed.
						if (paused)
							pauseLock.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Logger.debug(this, "thread is now RESUMED !!!!!!");
				continue;
			}else if (controller.currentLevel != null) {
				long now = System.currentTimeMillis();
				// A frame runs only after more than 12 ms have passed. The step is in seconds and
				// capped at 0.1, so after a 250 ms stall delta is 0.1 rather than 0.25.
				if (now - lastStamp > 12) {
					float delta = (now - lastStamp) * 0.001f;
					if (delta > 0.1f)
						delta = 0.1f;
					if (controller.frameListener != null) {
						controller.frameListener.update(delta);
						controller.frameListener.render(delta);
					}		
					long cost = System.currentTimeMillis()-now;
					if(cost<frameIntervalMs)
					this.sleepQuietly(frameIntervalMs-cost);				
					controller.currentLevel.getPerformance().tick(delta);
					lastStamp = now;
				}
			}else {
				this.sleepQuietly(500);
			}
		}
		// Cleared again on exit, so isRunning reports false once the thread has left the loop.
		this.running = false;
	}
}
