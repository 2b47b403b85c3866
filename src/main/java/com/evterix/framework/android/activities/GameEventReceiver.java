/*
 * Listens for the hero-death and level-clear broadcasts and turns them into activity calls. A
 * level clear advances to the next level, a hero death shows the game-over screen, and any other
 * action is ignored.
 */
package com.evterix.framework.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class GameEventReceiver extends BroadcastReceiver {
	final SurfaceViewActivity activity;

	GameEventReceiver(SurfaceViewActivity activity) {
		super();
		this.activity = activity;
	}

	public void registerEvents() {
		IntentFilter event_filter = new IntentFilter();
		event_filter.addAction("com.evterix.mario.herodie");
		event_filter.addAction("com.evterix.mario.levelclear");
		activity.registerReceiver(this, event_filter);
	}

	/**
	 * Call this only after registerEvents, because Android throws when unregistering a receiver
	 * that was never registered.
	 */
	public void unregisterEvents() {
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if ("com.evterix.mario.levelclear".equals(intentAction)) {
			activity.nextLevel();
		} else if ("com.evterix.mario.herodie".equals(intentAction)) {
			activity.showGameOver();
		}
	}

}
