/*
 * Loads one level from its tile map and runs it. The constructor publishes the map, itself and its
 * actor groups on the shared game object, then obtains and focuses the player. It then walks the
 * collision layer, spawns one actor per recognised tile into the ground, platform or flower group,
 * and counts enemies, bricks and coins in stats. update and draw drive the map, player, groups,
 * camera and collision detector each frame in a fixed order. release hands back the player,
 * empties the groups, resets the shared detector, camera and timer, and drops checkpoints, stats
 * and performance.
 */
package com.evterix.entity;

import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

import com.game.ScreenMetrics;
import com.game.ScrollCamera;
import com.evterix.behavior.Despawn;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.ActorGroup;
import com.evterix.framework.actor.ActorRegistry;
import com.evterix.framework.actor.SolidActor;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.tilemap.LevelScene;
import com.evterix.framework.engine.tilemap.objects.TileObject;
import com.evterix.mariocat.GameProgress;

public class Level extends GameObject implements Parcelable {

	/**
	 * Shared by every level and refreshed from unitSize in the constructor before tiles are
	 * placed.
	 */
	public static float scale = ScreenMetrics.unitSize;
	public int levelId;
	private LevelScene tileMap;
	private ActorRegistry registry;
	private ActorGroup ground;
	private ActorGroup platforms;
	private ActorGroup flowers;
	private PointList checkpoints;
	private PlayerEntity player;
	private LevelStats stats;
	private Performance performance;


	public Level(int levelId) {
		registry = game.registry;
		this.levelId = levelId;
		tileMap = new LevelScene(levelId);
		ground = new ActorGroup(game.screenMetrics.maxPixels * 1.5F);
		platforms = new ActorGroup(game.screenMetrics.maxPixels * 1.5F);
		flowers = new ActorGroup(game.screenMetrics.maxPixels * 1.5F);
		// Published before any tile is spawned, because actors reach the level and groups through
		// game; for example, a broken brick adds debris to game.ground.
		game.tileMap = tileMap;
		game.level = this;
		// update world dimensions
		game.screenMetrics.gridColumns = tileMap.pixelWidth;
		game.screenMetrics.gridRows = tileMap.pixelHeight;
		game.ground = ground;
		game.platforms = platforms;
		game.sounds.setSoundOn(GameProgress.getInstance().isSoundOn());
		
		checkpoints = new PointList();
		// The player comes from the registry and is reset and initialised before the ground group
		// and camera follow it.
		player = (PlayerEntity) registry.obtainActor(PlayerEntity.class);
		player.reset();
		player.initialize();
		ground.setFocusedActor(player);
		game.scrollCamera.setTarget(player);

		stats = new LevelStats();
		performance = new Performance();
		// initLevel also takes the score stored in GameProgress as the score carried into this
		// level.
		performance.initLevel(levelId);
		FixedSizeArray collisionLayer = tileMap.getCollisionLayer();
		if (collisionLayer != null) {
			int numTiles = collisionLayer.getSize();
			scale = ScreenMetrics.unitSize;
			for (int i = 0; i < numTiles; i++) {
				TileObject tile = (TileObject) collisionLayer.get(i);
				
				String name = tile.name;
				// Map coordinates are scaled to units and y is raised by one scale step; with
				// unitScale 2 and scale 16, tile y 32 becomes 48.
				int y = (int) ((tile.y * ScreenMetrics.unitScale) - scale);
				int x = (int) (tile.x * ScreenMetrics.unitScale);
				int distance = (int) (tile.distance * ScreenMetrics.unitScale);
				int width = (int) (tile.width * ScreenMetrics.unitScale);
				int height = (int) (tile.height * ScreenMetrics.unitScale);
				BaseEnemy enemy;
				// Checks run in order and the first match wins, so a tile named brick with gid 241
				// becomes an enemy. Only this branch counts toward enemyCount; goombas and zombies
				// are not counted.
				if ("M1".equals(name) || tile.gid == 241) {
					enemy = (BaseEnemy) registry.obtainActor(BaseEnemy.class);
					enemy.spawn(x, y, tile.direction);
					addToGround(enemy);
					stats.enemyCount++;
				}
				else if ("brick".equals(name) || tile.gid == 1) {
					BrickEntity brick = (BrickEntity) registry.obtainActor(BrickEntity.class);
					brick.spawn(x, y, tile.hidden);
					// Bricks go into platforms rather than ground, which is where removeEntity
					// looks for solid actors.
					platforms.add(brick);
					stats.brickCount++;
				}
				else if (tile.gid == 24) {
					QuestionBrick questionBrick = (QuestionBrick) registry.obtainActor(QuestionBrick.class);
					questionBrick.place(x, y);
					questionBrick.spawnMushroom = tile.mushroom;
					platforms.add(questionBrick);
					stats.brickCount++;
				}
				else if (tile.gid == 16) {
					CoinEntity coin = (CoinEntity) registry
							.obtainActor(CoinEntity.class);
					coin.setUp(x, y);
					addToGround(coin);
					stats.coinCount++;
				}						
				else if (tile.gid == 245) {
					GoombaEnemy goomba = (GoombaEnemy) registry
							.obtainActor(GoombaEnemy.class);
					goomba.spawn(x, y, tile.direction);
					addToGround(goomba);
				}
				else if ("Zombie1".equals(name)) {
					Zombie zombie = (Zombie) registry.obtainActor(Zombie.class);
					zombie.spawn(x, y, tile.direction);
					addToGround(zombie);
				}
				else if ("Platform".equals(name)) {
					Platform platform = (Platform) registry.obtainActor(Platform.class);
					platform.init(x, y, distance, width, height);
					platforms.add(platform);
				}
				else if ("EndLine".equals(name)) {
					// The end line becomes a Despawn limit on the player's x.
					Despawn despawn = (Despawn) registry.obtainComponent(Despawn.class);
					despawn.setLimitX(x);
					player.setDespawn(despawn);
				}
				else if ("UpDown".equals(name)) {
					FixedPlatform platform = (FixedPlatform) registry.obtainActor(FixedPlatform.class);
					platform.init(x, y, 0, width, height);
					platforms.add(platform);
				}
				else if ("DDPlatform".equals(name)) {
					DownPlatformEntity platform = (DownPlatformEntity) registry.obtainActor(DownPlatformEntity.class);
					platform.init(x, y, 0, width, height);
					platforms.add(platform);
				}
				else if ("Flower".equals(name)) {
					FlowerEntity flower = (FlowerEntity) registry.obtainActor(FlowerEntity.class);
					flower.spawn(x, y, width, height);
					flowers.add(flower);
				}
				else if ("Fire".equals(name)) {
					FireEntity fire = (FireEntity) registry.obtainActor(FireEntity.class);
					fire.spawn(x, y, width, height);
					addToGround(fire);
				}
				else if ("SF".equals(name)) {
					// SF points feed moveToCheckpoint.
					checkpoints.addPoint(x, y);
				}
			}
		}
	}

	private void addToGround(Actor entity) {
		ground.add(entity);
	}

	public void moveToCheckpoint(float x) {
		// After release() checkpoints is null, so this does nothing.
		if (checkpoints != null) {
			// If there is no matching point, the player stays where it is.
			Vector2 point = checkpoints.findClosestBelow(x);
			if (point != null) {
				player.getPosition().copy(point);
				player.aimDeathSprings();
			}
		}
	}

	@Override
	public void update(float dt, GameObject parent) {
		ScrollCamera camera = game.scrollCamera;
		
		// Everything moves first and the collision detector runs last, so it sees this frame's
		// positions.
		tileMap.update(dt, null);
		player.update(dt, player);
		flowers.update(dt, null);
		ground.update(dt, null);
		platforms.update(dt, null);
		camera.update(dt, null);
		game.collisionDetector.update(dt, null);
	}

	public void draw(Canvas canvas) {
			// Later draws cover earlier ones: flowers sit under the tile layer, and the player is
			// drawn over everything.
			tileMap.drawBackground(canvas);
			for (int i = 0; i < flowers.getCount(); i++) {
				Actor entity = flowers.getActorAt(i);
				entity.draw(canvas);
			}
			tileMap.drawTiles(canvas);
			for (int i = 0; i < ground.getCount(); i++) {
				Actor entity = ground.getActorAt(i);
				entity.draw(canvas);
			}
			for (int i = 0; i < platforms.getCount(); i++) {
				Actor entity = platforms.getActorAt(i);
				entity.draw(canvas);
			}

			player.draw(canvas);
	}

	public void addEntity(GameObject entity) {
		ground.add(entity);
	}

	/**
	 * Removal is routed by type, not by where the actor was added: solid actors are taken from
	 * platforms and all others from ground, while addEntity always adds to ground.
	 */
	public void removeEntity(Actor entity) {
		if (entity instanceof SolidActor) {
			platforms.removeActor(entity);
		}
		else {
			ground.removeActor(entity);
		}
	}

	public PlayerEntity getPlayer() {
		return player;
	}

	public float getPlayerX() {
		return player.getPosition().x;
	}

	/**
	 * Also resets the shared effects, camera and timer for the next level. Afterwards
	 * getStats and getPerformance return null.
	 */
	public void release() {
		registry.releaseActor(player);
		tileMap.releaseBackground();
		game.tileMap = null;
		// game.level becomes null here, so anything that reads game.level, such as Performance,
		// must not run after release.
		game.level = null;
		ground.clearActors();
		platforms.clearActors();
		flowers.clearActors();
		ground.commitUpdates();
		ground.clear();
		platforms.commitUpdates();
		platforms.clear();
		flowers.commitUpdates();
		flowers.clear();
		game.collisionDetector.reset();
		game.scrollCamera.reset();
		game.timedEffect.reset();
		checkpoints = null;
		performance = null;
		stats = null;
	}

	public LevelStats getStats() {
		return stats;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
	}

	public Performance getPerformance() {
		return performance;
	}
	
	public String getMapName() {
		return tileMap.getBackgroundName();
	}

}
