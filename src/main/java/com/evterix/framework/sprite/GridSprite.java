package com.evterix.framework.sprite;

import android.graphics.Canvas;

import com.evterix.framework.actor.GameObject;

/**
 * The intended use for this class is for rendering images that are only a
 * portion of a larger bitmap. The alternative would be to split a large grid of
 * images into a number of individual images for drawing. Instead, this class
 * allows direct operation on entire grids of images as they are. 
 */
public class GridSprite extends Sprite
  {
  public GridSprite()
	{
	}

  public GridSprite(CacheEntry tileId, int row, int col, int rows, int cols, float scale)
    {
    loadGridTileScaled(tileId, row, col, rows, cols, scale);
    }

  /**
   * Cuts equal cells from the bitmap. For a 256x128 bitmap with rows 2 and cols 4, each cell is
   * 64x64, and row 1, col 1 gives source (64,64)-(128,128). Neither count may be zero. The
   * destination is the cell size times scale, placed at the origin.
   */
  private void layoutGridCell(int row, int col, int rows, int cols)
    {
    int cellW = bitmap.getWidth() / cols;
    int cellH = bitmap.getHeight() / rows;
    int x = col * cellW;
    int y = row * cellH;
    srcRect.set(x, y, x + cellW, y + cellH);
    setBounds(0, 0, (int) (cellW * scale), (int) (cellH * scale));
    }

  @Override
  public void draw(Canvas canvas)
    {
    super.draw(canvas);
    }

  /**
   * Resets scale to 1. The region is a pixel rectangle. A null entry leaves bitmap null, so draw
   * skips it.
   */
  public void loadGridTile(CacheEntry loadId, int x, int y, int width, int height)
    {
    scale = 1;
    if (loadId != null)
      super.setBitmapRegion(GameObject.game.tileCache.getBitmap(loadId), x, y, width, height);
    else
      super.setBitmapRegion(null, x, y, width, height);
    }

  /**
   * sets the rectangle of the bitmap that is to be used 
   */
  public void loadGridTileScaled(CacheEntry loadId, int row, int col, int rows, int cols, float scaleVal)
    {
    // Scale must be set before layoutGridCell, which reads it.
    scale = scaleVal;
    // loadId must not be null, because getBitmap reads its cached flag.
    bitmap = GameObject.game.tileCache.getBitmap(loadId);
    layoutGridCell(row, col, rows, cols);
    }
  }
