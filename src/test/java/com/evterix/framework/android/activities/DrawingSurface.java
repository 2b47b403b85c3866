/*
 * Replaces SurfaceView's holder with one whose lockCanvas draws into a shared static 470 by 320
 * bitmap, so drawing on a surface leaves pixels to inspect.
 */
package com.evterix.framework.android.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric leaves out: a surface whose canvas draws into a bitmap.
 */
@Implements(SurfaceView.class)
public class DrawingSurface extends ShadowSurfaceView {
	static Bitmap screen = Bitmap.createBitmap(470, 320, Bitmap.Config.ARGB_8888);

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Each lock gives a new Canvas over the same bitmap, so every surface in every test
			// draws into it.
			return new Canvas(screen);
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
