package com.game;

import com.evterix.framework.android.game.GameController;
import com.evterix.framework.app.GameHost;
import com.evterix.framework.actor.ActorGroup;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.SpriteFramePool;
import com.evterix.framework.actor.Vector2Pool;
import com.evterix.framework.actor.ZombiePool;
import com.evterix.framework.engine.effects.Emitter;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.tilemap.LevelScene;

import java.util.ArrayList;

public class GameWorld extends GameObject 
{
	public ScreenMetrics screenMetrics;
	public CollisionDetector collisions;
	public SlowMotionTimer timedEffect;
	
	public GameHost host;
	public Vector2Pool stage;
	public SpriteFramePool hero;
	
	public ZombiePool scoreboard;
	public ActorRegistry timeline;
	public TileCache tileCache;
	
	public ScrollCamera scrollCamera;
	public ActorGroup hudBottom;
	public ActorGroup hudTop;
	public LevelScene physics;
	public GameController audio;
	public Emitter emitter;
	
	/**
	 * reset reaches only objects held here. A field such as collisions or scrollCamera is reset
	 * only if it was also added to this list.
	 */
	private ArrayList children = new ArrayList();

	
	
	@Override
	public void reset() 
	{
		// Size is read once, so children must not change during reset.
		int len = children.size();
		for(int i=0; i<len; i++)
		{
			((GameObject)children.get(i)).reset();
		}
	}
}
