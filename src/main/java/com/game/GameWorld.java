/*
 * Holds the shared services and objects of one running game, such as screen metrics, collision
 * detection, the slow-motion timer, object pools, the camera, level data, sound and touch input,
 * as public fields. Resetting the world resets only the objects in its private children list, in
 * list order.
 */
package com.game;

import com.evterix.entity.Level;
import com.evterix.framework.android.game.GameController;
import com.evterix.framework.actor.ActorGroup;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.ContactPool;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.SpriteFramePool;
import com.evterix.framework.actor.Vector2Pool;
import com.evterix.framework.actor.ZombiePool;
import com.evterix.framework.audio.SoundPlayer;
import com.evterix.framework.engine.input.TouchHandler;
import com.evterix.framework.sprite.TileCache;
import com.evterix.framework.tilemap.LevelScene;

import java.util.ArrayList;

public class GameWorld extends GameObject 
{
	public ScreenMetrics screenMetrics;
	public CollisionDetector collisionDetector;
	public SlowMotionTimer timedEffect;
	
	public Vector2Pool vectorPool;
	public SpriteFramePool spriteFramePool;
	
	public ZombiePool zombiePool;
	public ActorRegistry registry;
	public TileCache tileCache;
	
	public ScrollCamera scrollCamera;
	public ActorGroup ground;
	public ActorGroup platforms;
	public LevelScene tileMap;
	public GameController engine;
	public Level level;
	public SoundPlayer sounds;
	public ContactPool contactPool;
	public TouchHandler touchInput;
	
	/**
	 * reset reaches only objects held here. A field such as collisionDetector or scrollCamera is reset
	 * only if it was also added to this list.
	 */
	private ArrayList<GameObject> children = new ArrayList<GameObject>();

	
	
	@Override
	public void reset() 
	{
		// The size is read once, so the list must not change while its children reset.
		int len = children.size();
		for(int i=0; i<len; i++)
		{
			children.get(i).reset();
		}
	}
}
