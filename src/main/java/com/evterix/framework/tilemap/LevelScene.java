/*
 * Builds one level from its numbered tile map and holds a TileRenderer and, for lower levels, a
 * BackgroundLayer as managed children. pixelWidth and pixelHeight give the map size in screen
 * pixels, computed as tiles times tile size times the unit scale. Collision queries and tile
 * drawing go straight to the renderer, and the background calls check for a missing background
 * first.
 */
package com.evterix.framework.tilemap;

import android.graphics.Canvas;

import com.game.ScreenMetrics;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.Contact;
import com.evterix.framework.actor.ObjectManager;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.engine.tilemap.tmx.TileLayer;
import com.evterix.framework.engine.tilemap.tmx.TmxMap;

public class LevelScene extends ObjectManager {
    private TileRenderer renderer;
    private BackgroundLayer background;
    private TmxMap map;
    public int pixelWidth;
    public int pixelHeight;

    public LevelScene(int level) {
        map = new TmxMap("mario" + level + ".tmx");
        renderer = new TileRenderer(map);
        // For example, 200 tiles of 16 pixels at unit scale 1.5 give 4800 pixels.
        pixelWidth = (int) (map.width * map.tileWidth * ScreenMetrics.unitScale);
        pixelHeight = (int) (map.height * map.tileHeight * ScreenMetrics.unitScale);
        add(renderer);

        // Levels 20 and above get no background, so background stays null.
        if (level < 20) {
            background = new BackgroundLayer(level);
            add(background);
        }
    }

    public Contact findCollision(float x, float y, float width, float height, Actor context) {
        return renderer.findCollision(x, y, width, height, context);
    }

    public void drawBackground(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
    }

    public void drawTiles(Canvas inCanvas) {
        renderer.draw(inCanvas);
    }

    public String getBackgroundName() {
        return (background != null) ? background.getImageName() : "";
    }

    public FixedSizeArray getCollisionLayer() {
        // Only the first map layer is used for collisions.
        return (map.layers.get(0) != null) ? map.layers.get(0).collisionLayer : null;
    }

    public void releaseBackground() {
        if (background != null) {
            background.recycle();
        }
    }
}
