// Stand-in for the LeadBolt SDK's out-of-app AdController (icons and notifications): serves nothing.
package com.pad.android.xappad;

import android.app.Activity;

public class AdController {

	public AdController(Activity activity, String appId) {
	}

	public void loadIcon() {
	}

	public void loadNotification() {
	}
}
