/*
 * Feeds the level-select grid, with one cell for each entry of the activity's stars array and the
 * position as both item and id. Each cell shows a two-digit level number and up to three filled
 * stars. A cell at or past the unlocked count shows a locked background instead.
 */
package com.evterix.framework.android.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.mariocat.R;

final class LevelAdapter extends BaseAdapter {
	final LevelActivity activity;

	LevelAdapter(LevelActivity activity) {
		this.activity = activity;
	}
	public int getCount() {
		return activity.stars.length;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup group) {
		// A reused cell keeps the state of its last level, so every branch below sets visibility
		// and images both ways.
		View view = convertView;
		if (view == null) {
			view = View.inflate(this.activity, R.layout.level_item, null);
		}
		ViewGroup parent = (ViewGroup) view;
		TextView no = (TextView) parent.getChildAt(0);
		// Positions 0 to 8 get a leading zero, so position 0 shows "01" and position 9 shows "10".
		if (position < 9) {
			no.setText("0" + (position + 1));
		} else {
			no.setText((position + 1) + "");
		}
		TextView coinPrice = (TextView) parent.getChildAt(2);
		// Positions 30 and up, which are levels 31 onward, show a "?" price; the first 30 hide it.
		if (position < 30) {
			coinPrice.setVisibility(View.INVISIBLE);
		} else {
			coinPrice.setVisibility(View.VISIBLE);
			coinPrice.setText("?");
		}
		LinearLayout starLayout = (LinearLayout) parent.getChildAt(1);
		ImageView[] stars = new ImageView[3];
        stars[0] = (ImageView) starLayout.getChildAt(0);
        stars[1] = (ImageView) starLayout.getChildAt(1);
		stars[2] = (ImageView) starLayout.getChildAt(2);
        if (position >= activity.unlockedLevels) {
			no.setVisibility(View.INVISIBLE);
			starLayout.setVisibility(View.INVISIBLE);
			parent.setBackgroundResource(R.drawable.level_locked);
		} else {
			no.setVisibility(View.VISIBLE);
			starLayout.setVisibility(View.VISIBLE);
			parent.setBackgroundResource(R.drawable.level_item_bg);
			// With stars[position] = 2, stars 0 and 1 are filled and star 2 is empty.
			for (int star = 0; star < stars.length; ++star) {
				if (star < activity.stars[position])
					stars[star].setImageResource(R.drawable.star_2);
				else
					stars[star].setImageResource(R.drawable.star_1);
			}
		}

		return view;
	}
}
