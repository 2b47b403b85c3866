// Stand-in for the Umeng analytics SDK: records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void onEvent(Context context, String eventId, int value) {
	}
}
