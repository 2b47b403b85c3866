/*
 * Every screen that extends it registers itself as context with AssetLoader and PrefsHelper and
 * replaces the shared ScreenMetrics on GameObject.game. Subclasses must call super.onCreate before
 * using any of them.
 */
package com.evterix.framework.android.activities;

import android.app.Activity;
import android.os.Bundle;

import com.common.prefs.PrefsHelper;
import com.evterix.framework.actor.GameObject;
import com.game.AssetLoader;
import com.game.ScreenMetrics;

/**
 * Sets up what every screen shares before it builds its views.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AssetLoader.getInstance().setContext(this);
		PrefsHelper.getInstance().init(this);
		GameObject.game.screenMetrics = new ScreenMetrics(this);
	}
}
