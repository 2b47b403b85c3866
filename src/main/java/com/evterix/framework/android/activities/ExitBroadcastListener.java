/*
 * Main-menu dialog button handler that only broadcasts the "exit" action; the menu closes when its
 * ExitReceiver, if registered, gets that broadcast.
 */
package com.evterix.framework.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitBroadcastListener implements
		DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	ExitBroadcastListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent ii = new Intent();
        ii.setAction("exit");
        activity.sendBroadcast(ii);
	}
}
