/*
 * Shows text messages as toasts, by default in a custom TextView with an icon and background
 * instead of the stock toast layout. The custom view is built once and kept through a weak
 * reference, so later calls reuse it with new text until it is garbage-collected. show picks a
 * long custom toast or a plain short one based on customEnabled.
 */
package com.support.ui.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.mariocat.R;

import java.lang.ref.WeakReference;

public class Toaster 
{
	private static WeakReference<TextView> cachedView;
	
	public static boolean customEnabled = true;
	
	public static int dpToPx(Context context, int dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23 pixels.
		return (int) ((dp*density) + 0.5f);
	}
	
	public static void show(Context ctx, String msg) 
	{
		if(customEnabled) showCustom(ctx, msg, Toast.LENGTH_LONG);
		else Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCustom(Context ctx, String msg, int len) 
	{
		// Any exception while building or showing the toast is caught and ignored, so the message
		// is simply not shown.
		try 
		{
			TextView textView;

			if(cachedView == null || cachedView.get() == null) 
			{
				textView = new TextView(ctx);

				int verticalPadding = dpToPx(ctx, 8);
				int textPad = dpToPx(ctx, 15);

				textView.setPadding(0, verticalPadding, 0, verticalPadding);
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.mushroom), null, null, null);
				textView.setBackgroundResource(R.drawable.keyword_bg_pressed);
				textView.setCompoundDrawablePadding(textPad);
				textView.setMinHeight(dpToPx(ctx, 30));
				textView.setText(msg);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextColor(Color.WHITE);

				cachedView = new WeakReference<TextView>(textView);

			} 
			else 
			{
				textView = cachedView.get();
				textView.setText(msg);
			}

			Toast toast = Toast.makeText(ctx, msg, len);
			toast.setView(textView);
			toast.show();

		} catch(Exception ex) { }
	}
}
