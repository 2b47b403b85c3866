/*
 * Pairs a GridSprite with a display duration and the CacheEntry it came from; Timeline sums these
 * durations to pick the frame shown at a given time. Each setter loads the sprite a different way
 * (whole tile, pixel region or scaled grid cell) and returns this for chaining.
 */
package com.evterix.framework.sprite;

import com.evterix.framework.actor.GameObject;

public class Frame extends GameObject
  {
  public CacheEntry tile;
  public float duration;
  public boolean active;

  // frame data
  public GridSprite sprite = new GridSprite();
 
  
  public Frame()
    {
    }

  public Frame(CacheEntry tile, float duration)
    {
    setFrame(tile, duration);
    }

  public Frame(CacheEntry tile, int row, int col, int rows, int cols, float scale, float duration)
    {
    this.tile = tile;
    this.duration = duration;
    setFrameRegionTimed(tile, row, col, rows, cols, scale, duration);
    }

  /**
   * The isTile flag is ignored and the tile is null, so the sprite gets its rects but no bitmap
   * and draws nothing.
   */
  public Frame(boolean isTile, int x, int y, int width, int height, float duration)
    {
    setFrameRegion(null, x, y, width, height, duration);
    }
 
  /**
   * tile must not be null, since loading reads its cached flag.
   */
  public Frame setFrame(CacheEntry tile, float duration)
    {
    this.tile = tile;
    this.duration = duration;
    sprite.loadTile(tile);
    return this;
    }

  public Frame setFrameRegion(CacheEntry tile, int x, int y, int width, int height, float duration)
    {
    this.tile = tile;
    this.duration = duration;
    sprite.loadGridTile(tile, x, y, width, height);
    return this;
    }

  public Frame setFrameRegionTimed(CacheEntry tile, int row, int col, int rows, int cols, float scale, float duration)
    {
    this.tile = tile;
    this.duration = duration;
    sprite.loadGridTileScaled(tile, row, col, rows, cols, scale);
    return this;
    }

  @Override
  public void reset()
    {
    super.reset();
    tile = null;
    duration = 0;
    active = false;
    sprite.reset();
    }
  }
