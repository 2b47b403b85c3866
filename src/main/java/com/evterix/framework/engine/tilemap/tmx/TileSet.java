/*
 * Describes one tile set as TmxMap.readTileSet fills it, and tells which gids belong to it.
 */
package com.evterix.framework.engine.tilemap.tmx;

/**
 * A tile set embedded in the map, cut from one image.
 */
public class TileSet {
    public int firstGid;
    public int columns;
    public int tileCount;
    public int tileWidth;
    public int tileHeight;
    public int spacing;
    public int margin;
    /** Key of the decoded bitmap: the image's asset path. */
    public String imageName;
    public Image image = new Image();

    public static class Image {
        /** Asset path of the image. */
        public String source;
        public int width;
        public int height;
    }

    public boolean containsGid(int gid) {
        // The range is half-open: firstGid 1 with tileCount 48 covers gids 1 to 48, and 49 belongs
        // to the next set.
        return gid >= firstGid && gid < firstGid + tileCount;
    }
}
