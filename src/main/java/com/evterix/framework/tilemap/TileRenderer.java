/*
 * Renders the visible part of a tile map through a screen-sized grid of tile gids. rebuild creates
 * one ExtrudedTile per map object group, loads each tileset bitmap keyed by image name, and sizes
 * the grid. Each update derives the camera's top-left from the scroll camera's center, zeroes the
 * grid, and lets every group fill the cells it covers. draw then translates the canvas by the
 * camera and draws each cell from the tileset whose gid range contains it. Collision queries go to
 * the first object group, so update must run before draw, and the map needs at least one group.
 */
package com.evterix.framework.tilemap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.game.AssetLoader;
import com.game.ScreenMetrics;
import com.game.ScrollCamera;
import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.Contact;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.actor.ObjectManager;
import com.evterix.framework.actor.Vector2;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.framework.engine.tilemap.tmx.ObjectGroup;
import com.evterix.framework.engine.tilemap.tmx.TileSet;
import com.evterix.framework.engine.tilemap.tmx.TmxMap;

import java.util.Hashtable;

public class TileRenderer extends GameObject {
    public TmxMap map;
    /**
     * Gids of the visible cells, indexed [row][column]; zero marks a cell no group filled.
     */
    int[][] tileGrid;
    int columnCount;
    int rowCount;
    public float scale = 1.0f;
    public Hashtable bitmaps = new Hashtable();
    /**
     * Reused for every tile drawn, so drawing allocates no rectangles.
     */
    Rect tileSrcRect = new Rect();
    Rect tileDstRect = new Rect();
    private ObjectManager objects;
    /**
     * World position, in pixels, of the screen's top-left corner, never negative.
     */
    private Vector2 camera;
    private Paint paint;

    /**
     * Constructor
     * 
     * @param map
     *            The TmxMap to pass in.
     */
    public TileRenderer(TmxMap map) {
        this.scale = 1.0f * ScreenMetrics.unitScale;
        this.map = map;
        objects = new ObjectManager();
        camera = new Vector2();
        paint = new Paint();
        paint.setAntiAlias(true);
        rebuild();
    }

    private Rect fillCameraRect(Rect rect, int column, int row, int cameraCellWidth, int cameraCellHeight) {
        // Destinations are in world pixels, and the canvas translation in draw moves them on
        // screen. With camera.x 50 and 32-pixel cells, firstTileX is 1, so column 0 spans x 33 to
        // 65. The +1 shifts every tile one pixel right and down.
        int firstTileX = (int) (camera.x / cameraCellWidth);
        int firstTileY = (int) (camera.y / cameraCellHeight);
        int x = (firstTileX + column) * cameraCellWidth + 1;
        int y = (firstTileY + row) * cameraCellHeight + 1;
        rect.set(x, y, x + cameraCellWidth, y + cameraCellHeight);
        return rect;
    }

    private Rect fillTileSourceRect(Rect rect, int sourceTileNumber, int sourceTileSetColumns, int sourceTileSetTileCount, int sourceTileSetTileWidth,
            int sourceTileSetTileHeight, int sourceTileSetSpacing, int sourceTileSetMargin) {
        // Tile numbers are 1-based. With 8 columns, tile 10 gives row 1 plus 1 for the remainder
        // and column 2, which become row 1 and column 1 after the decrements. Tile 8 has no
        // remainder, so it gives row 1 and column 8, which become row 0 and column 7.
        int sourceRow = sourceTileNumber / sourceTileSetColumns;
        if (sourceTileNumber % sourceTileSetColumns != 0) {
            ++sourceRow;
        }
        int sourceColumn = (sourceTileNumber % sourceTileSetColumns != 0) ? sourceTileNumber % sourceTileSetColumns : sourceTileSetColumns;
        --sourceRow;
        --sourceColumn;
        // Each preceding tile adds its width plus one spacing, and the margin is added once.
        int x = sourceColumn * sourceTileSetSpacing + sourceColumn * sourceTileSetTileWidth + sourceTileSetMargin;
        int y = sourceRow * sourceTileSetSpacing + sourceRow * sourceTileSetTileHeight + sourceTileSetMargin;
        rect.set(x, y, x + sourceTileSetTileWidth, y + sourceTileSetTileHeight);
        return rect;
    }

    private void drawTile(Canvas canvas, int tileGid, int column, int row, Rect preloadedSrcRect, Rect preloadedDstRect) {
        TileSet tileSet = null;
        int tileSetsAmount = map.tileSets.getSize();

        // Every tileset is checked, and the last one containing the gid is used; if none contains
        // it, nothing is drawn.
        for (int i = 0; i < tileSetsAmount; ++i) {
            TileSet candidateSet = map.tileSets.get(i);
            tileSet = candidateSet.containsGid(tileGid) ? candidateSet : tileSet;
        }

        if (tileSet != null) {
            Bitmap bitmap = (Bitmap) bitmaps.get(tileSet.imageName);
            int tileNumber = tileGid - tileSet.firstGid + 1;
            fillTileSourceRect(preloadedSrcRect, tileNumber, tileSet.columns, tileSet.tileCount, tileSet.tileWidth, tileSet.tileHeight, tileSet.spacing,
                    tileSet.margin);
            int tileWidth = (int) (tileSet.tileWidth * this.scale);
            int tileHeight = (int) (tileSet.tileHeight * this.scale);
            fillCameraRect(preloadedDstRect, column, row, tileWidth, tileHeight);
            canvas.drawBitmap(bitmap, preloadedSrcRect, preloadedDstRect, paint);
        }
    }

    private void prepareObjects(Object[] array) {}

    public Contact findCollision(float x, float y, float width, float height, Actor context) {
        // Only the first object group answers collisions, so queries need at least one group.
        return ((ExtrudedTile) objects.get(0)).queryTiles(x, y, width, height, context);
    }

    @Override
    public void update(float delta, GameObject context) {
        super.update(delta, context);

        ScrollCamera realCamera = GameObject.game.scrollCamera;
        float x = realCamera.getCenterX() - GameObject.game.screenMetrics.maxPixels * 0.5f;
        float y = realCamera.getCenterY() - GameObject.game.screenMetrics.minPixels * 0.5f;

        // Clamping keeps the grid from starting before the map's top-left.
        if (x < 0) x = 0;
        if (y < 0) y = 0;

        camera.set(x, y);
        prepareObjects(objects.getObjects().getItems());

        // The grid must be zeroed first, because fillCells writes only into zero cells.
        for (int row = 0; row < tileGrid.length; ++row) {
            for (int column = 0; column < tileGrid[0].length; ++column) {
                tileGrid[row][column] = 0;
            }
        }

        for (int i = 0; i < objects.getCount(); ++i) {
            ExtrudedTile mesh = (ExtrudedTile) objects.get(i);
            mesh.fillCells(x, y, tileGrid);
        }
    }

    public void draw(Canvas canvas) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();

        // translate the canvas
        canvas.translate(-camera.x, -camera.y);

        // render the grid
        for (int row = 0; row < tileGrid.length; ++row) {
            int[] rowArray = tileGrid[row];

            for (int column = 0; column < rowArray.length; ++column) {
                drawTile(canvas, rowArray[column], column, row, tileSrcRect, tileDstRect);
            }
        }

        canvas.restore();
    }

    public void rebuild() {
        if (map != null) {
            if (map.tileSets != null) {
                FixedSizeArray<ObjectGroup> objectGroups = map.objectGroups;
                int objectGroupAmount = objectGroups.getSize();

                // create extruded tile GO's
                for (int i = 0; i < objectGroupAmount; ++i) {
                    ObjectGroup group = objectGroups.get(i);
                    ExtrudedTile tileObject = new ExtrudedTile(TileMode.EXTRUDE, group, map.tileWidth, map.tileHeight, this.scale);
                    objects.add(tileObject);
                }

                objects.commitUpdates();
            }

            // decode resources
            if (map.tileSets != null) {
                FixedSizeArray<TileSet> tileSets = map.tileSets;
                int tileSetsAmount = tileSets.getSize();

                for (int i = 0; i < tileSetsAmount; ++i) {
                    TileSet tileSet = tileSets.get(i);
                    Bitmap bitmap = AssetLoader.getInstance().loadBitmapAsset(tileSet.image.source);

                    if (bitmap != null) {
                        bitmaps.put(tileSet.imageName, bitmap);
                    } else {
                        // A tileset image that fails to load aborts the build, and with it the
                        // constructor.
                        throw new IllegalArgumentException("can not decode tile set Bitmap");
                    }
                }
            }

            // calculate grid
            int width = GameObject.game.screenMetrics.maxPixels;
            int height = GameObject.game.screenMetrics.minPixels;
            // The counts round up to cover the screen: width 800 with 16-pixel tiles at scale 1.5
            // gives 800 / 24 = 33 with a remainder, so 34 columns, and the grid gets 35.
            columnCount = (int) (width / (map.tileWidth * this.scale));
            rowCount = (int) (height / (map.tileHeight * this.scale));

            if (width % (map.tileWidth * this.scale) != 0) ++columnCount;
            if (height % (map.tileHeight * this.scale) != 0) ++rowCount;

            // One extra row and column cover the partial tiles at both edges while scrolling.
            tileGrid = new int[rowCount + 1][columnCount + 1];
        }
    }
}
