/*
 * Shows a full-screen WebView that loads a remote page with JavaScript and DOM storage enabled. It
 * also intercepts Back to ask before leaving. The dialog's buttons hand control to
 * AppsWallExitListener and AppsWallCancelListener, which both receive this activity.
 */
package com.evterix.framework.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evterix.mariocat.R;

public class AppsWallActivity extends Activity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both the down and the up event, so default dispatch never handles
		// it. The dialog is built only on ACTION_DOWN, so one press opens one dialog.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){			
			if(event.getAction() == KeyEvent.ACTION_DOWN ){
				String message = getResources().getString(R.string.exit_warning);
				String ok = getResources().getString(R.string.yes);
				String cancel = getResources().getString(R.string.cancel);
				new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(ok,new AppsWallExitListener(this))
				.setNegativeButton(cancel, new AppsWallCancelListener(this)).show();			
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WebView wv = new WebView(this);
		wv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		setContentView(wv);
		
		WebSettings s = wv.getSettings();
		// An exception from any settings call is printed and the remaining settings are skipped,
		// but the page is still loaded afterwards.
		try {
			s.setAllowFileAccess(false);
			s.setJavaScriptEnabled(true);
			s.setSupportZoom(false);
			s.setBuiltInZoomControls(false);
			s.setUseWideViewPort(true);
			s.setLightTouchEnabled(true);
			s.setSavePassword(true);			
			s.setDomStorageEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wv.loadUrl("http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID");
	}
}
