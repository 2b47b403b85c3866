/*
 * srcRect picks the bitmap region and dstRect the canvas area. setBitmap takes the whole bitmap,
 * setBitmapRegion takes a pixel region, and loadTile fetches the bitmap through the game's tile
 * cache. reset clears the bitmap and zeroes both rects so the object can be refilled.
 */
package com.evterix.framework.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.actor.GameObject;

/**
 * A simple rendering. position is kept in dstRect variable. Draws its bitmap
 * contents to the canvas in it's draw method.
 */
public class Sprite extends GameObject
	{
	protected Bitmap bitmap;
	protected Rect srcRect = new Rect();
	protected Rect dstRect = new Rect();

	public float scale = 1;
	private FlipAnimation flip;

	static Paint paint = new Paint();
	/**
	 * These follow dstRect's size only through setBounds, setBitmap, setBitmapRegion and scaleBy;
	 * setDstRectF and setDstRect change dstRect without updating them.
	 */
	int width, height;

	public Sprite()
		{
		}

	public Sprite( CacheEntry loadId )
		{
		loadTile( loadId );
		}

	public void reset()
		{
		bitmap = null;
		width = 0;
		height = 0;
		srcRect.set( 0, 0, 0, 0 );
		setBounds( 0, 0, 0, 0 );
		}

	/**
	 * Scales about the top-left corner: dstRect (10,10)-(30,20) scaled by 2 becomes
	 * (10,10)-(50,30) and width 20 becomes 40, with the compound multiply truncating to int.
	 */
	public void scaleBy( float scale1 )
		{
		dstRect.right = (int) ( dstRect.left + dstRect.width() * scale1 );
		dstRect.bottom = (int) ( dstRect.top + dstRect.height() * scale1 );
		width *= scale1;
		height *= scale1;
		}

	public void setDstRectF( float left, float top, float right, float bottom )
		{
		dstRect.set( (int) left, (int) top, (int) right, (int) bottom );
		}

	public void moveDstTo( int dx, int dy )
		{
		dstRect.offsetTo( dx, dy );
		}

	public void setBounds( int l, int t, int r, int b )
		{
		dstRect.set( l, t, r, b );
		width = r - l;
		height = b - t;
		}

	public void setBitmap( Bitmap loadTile )
		{
		bitmap = loadTile;
		width = loadTile.getWidth();
		height = loadTile.getHeight();
		srcRect.set( 0, 0, loadTile.getWidth(), loadTile.getHeight() );
		setBounds( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
		}

	/**
	 * Positions and sizes are in pixels: x 32, y 16, width 16, height 16 gives source
	 * (32,16)-(48,32) and destination (0,0)-(16,16).
	 */
	public void setBitmapRegion( Bitmap bitmap, int x, int y, int width, int height )
		{
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		srcRect.set( x, y, x + width, y + height );
		setBounds( 0, 0, width, height );
		}

	public void draw( Canvas canvas )
		{
		if( bitmap != null )
			{
			// The flip path runs only when a FlipAnimation is set and its progress is nonzero;
			// otherwise the plain src-to-dst copy runs.
			if( flip != null && flip.progress != 0f )
				{
				flip.setProgress( flip.progress );
				canvas.drawBitmap( bitmap, flip.lowerRect, flip.upperRect,
						paint );
				}
			else
				canvas.drawBitmap( bitmap, srcRect, dstRect, paint );
			}
		}

	public void setDstRect( Rect dst )
		{
		dstRect.set( dst );
		}

	public void loadTile( CacheEntry loadId )
		{
		bitmap = GameObject.game.tileCache.getBitmap( loadId );
		// A null bitmap from the cache leaves the old rects in place, and draw then skips the
		// sprite.
		if( bitmap != null )
			{
			setBitmap( bitmap );
			}
		}

	public int getWidth()
		{
		return width;
		}

	public void offsetDst( int dx, int dy )
		{
		dstRect.offset( dx, dy );
		}

	public int getHeight()
		{
		return height;
		}

	public Rect getDstRect()
		{
		return dstRect;
		}

	}
