/*
 * Squashes a sprite vertically: setProgress(p) keeps the top 1-p of srcRect and fits it to the
 * bottom of dstRect, so height 100 with p 0.25 gives a 75-high upperRect shifted down 25.
 */
package com.evterix.framework.sprite;

import android.graphics.Rect;

class FlipAnimation
  {
  public float progress;
  public Rect upperRect, lowerRect;
  Sprite sprite;

  public void setProgress(float progress1)
    {
    this.progress = 1f - progress1;
    final float progress = this.progress;
    upperRect.set(sprite.dstRect);
    lowerRect.set(sprite.srcRect);

    upperRect.bottom = (int) (upperRect.top + upperRect.height() * progress);
    final int srcDstChange = (int) (sprite.dstRect.height() * progress1);
    upperRect.offset(0, srcDstChange);

    lowerRect.bottom = (int) (lowerRect.top + lowerRect.height() * progress);
    }
  }
