/*
 * Dialog button handler that broadcasts the "exit" action, which a registered ExitReceiver answers
 * by finishing the main menu, and then closes the apps-wall activity itself.
 */
package com.evterix.framework.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class AppsWallExitListener implements
		DialogInterface.OnClickListener {
	final AppsWallActivity activity;

	AppsWallExitListener(AppsWallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent();
		i.setAction("exit");
		activity.sendBroadcast(i);
		activity.finish();
	}
}
