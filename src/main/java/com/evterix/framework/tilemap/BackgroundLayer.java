/*
 * Draws a level backdrop as a horizontally panning slice of one bitmap. Each update slides a
 * source window 70% as wide as the bitmap according to camera scroll, and draw stretches that
 * window over the whole screen rectangle. After recycle the fields are null, so draw and update
 * must not be called again.
 */
package com.evterix.framework.tilemap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.AssetLoader;
import com.evterix.framework.actor.GameObject;

public class BackgroundLayer extends GameObject {
    private Rect srcRect;
    private Rect screenRect;
    private Bitmap bitmap;
    private float scrollRatio;
    private Paint paint;
    private String imageName;

    public BackgroundLayer(int level) {
        screenRect = new Rect();
        srcRect = new Rect();
        scrollRatio = 0.0f;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Level 7 gives (7 % 5) + 1 = 3, so levels cycle through images 1 to 5.
        imageName = "world_bg_" + ((level % 5) + 1) + ".png";
        bitmap = AssetLoader.getInstance().loadBitmapAsset(imageName);
        srcRect.set(0, 0, (int) (bitmap.getWidth() * 0.7f), bitmap.getHeight());
        screenRect.set(0, 0, game.screenMetrics.maxPixels, game.screenMetrics.minPixels);
    }

    @Override
    public void reset() {}

    @Override
    public void update(float delta, GameObject context) {
        super.update(delta, context);
        scrollRatio = game.scrollCamera.getScrollX() / (game.screenMetrics.gridColumns - game.screenMetrics.maxPixels);
        // Capping the ratio at 1 caps the offset at 30% of the width, so with a 1000-pixel bitmap
        // the 700-pixel window ends at most at pixel 1000, the bitmap's right edge.
        scrollRatio = Math.min(1.0f, scrollRatio);
        int offX = (int) ((scrollRatio * bitmap.getWidth()) * 0.3);
        srcRect.offsetTo(offX, srcRect.top);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, srcRect, screenRect, paint);
    }

    public String getImageName() {
        return imageName;
    }

    public void recycle() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        screenRect = null;
        srcRect = null;
        bitmap = null;
        paint = null;
    }
}
