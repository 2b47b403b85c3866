/*
 * Shows the levels in a grid and starts SurfaceViewActivity for a tapped level if it is unlocked,
 * while looping level-select music. onResume reloads the unlock limit from preferences and the
 * star awards from GameProgress, then asks the adapter to redraw. The music is started, paused and
 * released across the lifecycle callbacks.
 */
package com.evterix.framework.android.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.common.prefs.PrefsHelper;
import com.evterix.entity.Performance;
import com.evterix.mariocat.GameProgress;
import com.evterix.mariocat.R;

public class LevelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

    private LevelAdapter levelAdapter = new LevelAdapter(this);

	private ImageView backButton;

	private GridView levelGrid;
	private MediaPlayer levelSelectMusic;

	/**
	 * One slot per level; unlockedLevels is clamped to this length, so 24 is also the highest
	 * level that can be opened.
	 */
	int[] stars = new int[24];
	int unlockedLevels = 1;

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		levelGrid = (GridView) findViewById(R.id.gridView1);
		levelGrid.setAdapter(levelAdapter);
		levelGrid.setSelector(R.drawable.trans);

		backButton.setOnClickListener(this);
		levelGrid.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_activity);
		bindViews();
		
		// MediaPlayer.create returns null when the player cannot be made, hence the null checks
		// wherever the player is used.
		levelSelectMusic = MediaPlayer.create(this, R.raw.level_select);
		
		if(levelSelectMusic!=null) {
			levelSelectMusic.setLooping(true);
			if(GameProgress.getInstance().isMusicEnabled()){
				levelSelectMusic.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(levelSelectMusic!=null) {
			levelSelectMusic.stop();
			levelSelectMusic.release();
		}
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int index, long id) {
		// Grid positions are zero-based while levels start at 1: with unlockedLevels 3, positions
		// 0 to 2 open levels 1 to 3, and position 3 does nothing.
		final int level = index+1;
		
		if(level<=unlockedLevels) {
			Intent toPlayLevel = new Intent(this, SurfaceViewActivity.class);		
			toPlayLevel.putExtra("level", level);			
			startActivity(toPlayLevel);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(levelSelectMusic!=null && GameProgress.getInstance().isMusicEnabled()) {
			if(levelSelectMusic.isPlaying())
				levelSelectMusic.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored value of 0 or below becomes 1 and anything above 24 becomes 24, so the first
		// level is always playable.
		unlockedLevels = PrefsHelper.getInstance().getInt("MAXLEVEL");
		unlockedLevels = Math.max(1, unlockedLevels);
		unlockedLevels = Math.min(stars.length, unlockedLevels);
		Performance[] performance = GameProgress.getInstance().getPerformances();
		// Stars are copied only when both arrays have the same length; otherwise the previous
		// values stay. A null performance counts as 0 stars.
		if(performance!=null && stars.length==performance.length){
			for(int i=0; i<performance.length; i++){
				if(performance[i]!=null){
					stars[i] = performance[i].award;
				}
				else{
					stars[i] = 0;
				}
			}
		}
		levelAdapter.notifyDataSetChanged();
		
		if(GameProgress.getInstance().isMusicEnabled() && levelSelectMusic!=null){
			if(!levelSelectMusic.isPlaying())
				levelSelectMusic.start();
		}
	}
}
