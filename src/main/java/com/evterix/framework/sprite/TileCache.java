/*
 * Maps resource ids to CacheEntry slots in a fixed 512-slot open-addressed table. It loads each
 * entry's bitmap through AssetLoader on first request and keeps it in a Hashtable keyed by the
 * entry. getEntry allocates a slot when the id is absent. clearCache, which reset also runs,
 * empties every slot and recycles all cached bitmaps.
 */
package com.evterix.framework.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.AssetLoader;
import com.evterix.framework.actor.GameObject;

import java.util.Collection;
import java.util.Hashtable;

public class TileCache extends GameObject
  {
  static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  // TILE CACHE
  Hashtable bitmapCache = new Hashtable();
  CacheEntry[] slots = new CacheEntry[512];
  int[] scratchA, scratchB;

  public TileCache()
    {
    for (int i = 0; i < slots.length; i++)
      slots[i] = new CacheEntry();
    scratchA = new int[1];
    scratchB = new int[4];
    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

  private int findSlot(int hash, int resourceId)
    {
    for (int i = 0; i < slots.length; i++)
      {
      // Linear probing with wraparound: resourceId 515 hashes to 3, and if slot 3 holds another id
      // the search moves on to 4, 5 and so on, stopping after all 512 slots.
      int slotCheckIdx = (hash + i) % slots.length;
      if (slots[slotCheckIdx].resourceId == resourceId)
        return slotCheckIdx;
      // A free slot ends the search, since slots are only freed all at once by clearCache.
      if (slots[slotCheckIdx].resourceId == -1)
        return -1;
      }
    return -1;
    }

  private int hashSlot(int resourceId)
    {
    // Expects a non-negative resourceId, since Java's % keeps the sign of the left operand.
    return (resourceId % slots.length);
    }

  public Bitmap getBitmap(CacheEntry tile)
    {
    if (tile.cached)
      return (Bitmap) bitmapCache.get(tile);
    Bitmap b = AssetLoader.getInstance().loadBitmap(tile.resourceId);
    // A null load leaves cached false, so the next call tries to load again.
    if (b != null)
      {
      bitmapCache.put(tile, b);
      tile.cached = true;
      }
    return b;
    }

  public CacheEntry getEntry(int resourceId)
    {
    CacheEntry rez = lookupEntry(resourceId);
    if (rez == null)
      {
      rez = allocEntry(resourceId, -1, 0, 0);
      }
    return rez;
    }

  protected CacheEntry allocEntry(int resourceId, int arraySource, int sourceX, int sourceY)
    {
    CacheEntry rez = null;
    int hash = hashSlot(resourceId);
    int slot = findSlot(hash, -1);
    assert slot != -1;
    if (slot != -1)
      {
      slots[slot].resourceId = resourceId;
      slots[slot].slotIndex = arraySource;
      slots[slot].sourceX = sourceX;
      slots[slot].sourceY = sourceY;
      rez = slots[slot];
      }
    return rez;
    }

  @Override
  public void reset()
    {
    clearCache();
    }

  // uncached lookup
  public CacheEntry lookupEntry(int resourceId)
    {
    CacheEntry rez = null;
    int hash = hashSlot(resourceId);
    int slot = findSlot(hash, resourceId);
    if (slot != -1)
      {
      rez = slots[slot];
      }
    return rez;
    }

  public void clearCache()
    {
    for (int i = 0; i < slots.length; i++)
      {
      CacheEntry r = slots[i];
      r.reset();
      }
    if (bitmapCache != null && bitmapCache.size() > 0)
      {
      for (Bitmap element : (Collection<Bitmap>) bitmapCache.values())
        {
        element.recycle();
        }
      bitmapCache.clear();
      System.gc();
      }
    }
  }
