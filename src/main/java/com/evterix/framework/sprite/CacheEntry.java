/*
 * One tile-cache slot; reset, which the constructor also runs, sets resourceId to -1, which
 * TileCache reads as a free slot.
 */
package com.evterix.framework.sprite;

import com.evterix.framework.actor.GameObject;

public class CacheEntry extends GameObject
  {
  public int resourceId;
  public int sourceX;
  public int sourceY;
  public boolean cached;
  public int slotIndex;

  public CacheEntry()
    {
    reset();
    }

  public void reset()
    {
    resourceId = -1;
    slotIndex = -1;
    sourceX = sourceY = 0;
    cached = false;
    }
  }
