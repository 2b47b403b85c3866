/*
 * Draws the game onto a SurfaceView and feeds touches to the shared touch handler, serving as the
 * frame handler the game loop calls. Construction builds the control pad and score display from
 * the screen metrics, picks single- or multi-touch handling and publishes the handler in
 * GameObject.game. Surface creation is forwarded to GameObject.game.engine, which must already
 * exist. render draws while holding the holder's lock, which setCurrentLevel also takes.
 */
package com.evterix.framework.android.game;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.support.debug.log.Logger;
import com.game.ScreenMetrics;
import com.evterix.entity.Level;
import com.evterix.entity.ScoreDisplay;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.engine.input.Input;
import com.evterix.framework.engine.input.MultiTouchHandler;
import com.evterix.framework.engine.input.SingleTouchHandler;
import com.evterix.framework.engine.input.TouchHandler;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, FrameHandler {
	private static final String TAG = GameView.class.getSimpleName();
	private SurfaceHolder surfaceHolder;
	private Canvas canvas = null;	
	private TouchHandler inputHandler;
	private Input controlPad;
	private ScoreDisplay scoreDisplay;	
	
	private Level currentLevel;
	private long lastTouchTime;
	
	public GameView(Context mContext) {
		super(mContext);
		initView();
	}

	private void sleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		Logger.debug(this,"BaseGameView has been access into its constructor");
		//first,init surfaceHolder  	
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

		setFocusable(true);
		setKeepScreenOn(true);

		//second,init input controller		
		initGameResources();
		// Platforms below Eclair get SingleTouchHandler; Eclair and later get MultiTouchHandler.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ECLAIR)
			inputHandler = new SingleTouchHandler();
		else{
			inputHandler = new MultiTouchHandler();
		}
		GameObject.game.touchInput = inputHandler;
		int baseStatus = 0;

		// Each setType that throws falls back to the next surface type, and baseStatus records
		// which one was accepted, for the log below.
		try {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
			baseStatus = 1;
		} catch (Exception e) {
			try {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
				baseStatus = 2;
			} catch (Exception e1) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				baseStatus = 2;
			}
		}

		switch (baseStatus) {
		case 1:
			Logger.debug(TAG,"Hardware surface Acceleration enable!! ^_^");
			break;
		case 2:
			Logger.debug(TAG, "GPU surface Acceleration enable!");
			break;
		default:
			Logger.debug(TAG, "No hardware acceleration available");
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		GameController controller = GameObject.game.engine;
		Logger.debug(this,"surfaceCreated()");
		// The controller must be stored in GameObject.game.engine before the surface appears, or
		// this throws.
		if (controller == null) {
			throw new IllegalArgumentException(
					"Not existed Game Instance, surfaceCreated must follow game creation");
		}	
		controller.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug(this,"surfaceDestroyed()");
	}

	@Override
	public boolean update(float frameStep) {
		GameObject.game.timedEffect.update(frameStep,null);
		controlPad.update(frameStep,null);		
		// currentLevel must be set before the loop calls this; the loop checks the controller's
		// level, not this field.
		currentLevel.update(frameStep,null);
		return true;
	}

	@Override
	public boolean render(float frameStep) {
		try {
			// lockCanvas returns null when no surface is available, and then nothing is drawn. The
			// finally posts only a canvas that was actually locked, even if drawing threw.
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				// Holding the holder's lock while drawing keeps setCurrentLevel from swapping the
				// level partway through a draw.
				synchronized (surfaceHolder) {
					canvas.drawARGB(255, 0, 0, 0);
					currentLevel.draw(canvas);
					controlPad.draw(canvas);
					scoreDisplay.update(frameStep,null);
					scoreDisplay.draw(canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		return true;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Events are handed over only while GameObject.game.touchInput is set; initView assigns
		// it.
		if (GameObject.game.touchInput != null && inputHandler != null) {
			inputHandler.handleTouch(event);
		}
		
		// Sleeping here delays the return to the caller; for example, two moves 10 ms apart make
		// the second one wait 32 ms.
		long now = System.currentTimeMillis();
		// throttle move events that arrive faster than every 32 ms
		if(event.getAction() == MotionEvent.ACTION_MOVE && now-lastTouchTime<32){
			sleepQuietly(32);
		}

		lastTouchTime = now;		
		return true;
	}


	public void setEmuButtonVisible(boolean isVisible) {
		controlPad.setVisible(isVisible);
	}

	public void setCurrentLevel(Level currentLevel) {
		synchronized(surfaceHolder){
			this.currentLevel = currentLevel;
		}
	}
	
	public void initGameResources(){
		// The pad sits 10 units from the left edge, with its top at minPixels minus its own height
		// minus 10 units, so its bottom stays 10 units above that edge.
		int y = GameObject.game.screenMetrics.minPixels;
		float scale = ScreenMetrics.unitScale;
		this.controlPad = new Input(scale);
		this.controlPad.setPosition(
				(int)ScreenMetrics.toUnits(10),
				y
					- this.controlPad.getBounds().getHeight()
					- (int)ScreenMetrics.toUnits(10));
		this.scoreDisplay = new ScoreDisplay();
		this.scoreDisplay.updateLayout(new Vector2(ScreenMetrics.toUnits(10),
				ScreenMetrics.toUnits(10)));
	}
}
