/*
 * Dialog button handler that closes the apps-wall activity it was built with, whatever button
 * index is passed.
 */
package com.evterix.framework.android.activities;

import android.content.DialogInterface;

final class AppsWallCancelListener implements
		DialogInterface.OnClickListener {
	final AppsWallActivity activity;

	AppsWallCancelListener(AppsWallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
