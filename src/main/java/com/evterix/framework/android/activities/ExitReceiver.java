/*
 * Finishes the main menu activity when an "exit" broadcast arrives. register() must run before any
 * broadcast can reach it, and unregister() must be paired with it, because unregistering a
 * receiver that is not registered throws.
 */
package com.evterix.framework.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ExitReceiver extends BroadcastReceiver {
	
	final MainMenuActivity activity;

	
	ExitReceiver(MainMenuActivity activity) {
		this.activity = activity;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		activity.registerReceiver(this, filter);
	}
	
	public void unregister() {
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("exit".equals(action)) {
			activity.finish();
		}
	}

}
