// Stand-in for the AdMob SDK's AdView: a plain View that serves no ads and reports no events.
// Loading only remembers the last request; hiding and destroying only drop it.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest request;

	/** Used when a layout declares the view. */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Activity activity, g size, String publisherId) {
		super(activity);
	}

	/**
	 * Only keeps the request; AdMob's AdView would fetch and show an ad.
	 */
	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	/** Stops loading and hides the view. */
	public void c() {
		request = null;
		setVisibility(View.GONE);
	}

	public void destroy() {
		request = null;
	}
}
