/*
 * Holds one map object as TmxMap.readObject builds it: its attributes are set directly and each of
 * its property elements is passed to setProperty.
 */
package com.evterix.framework.engine.tilemap.objects;

/**
 * One object of a TMX object group. Positions are in map pixels; for a tile object (gid set)
 * Tiled puts y at the bottom edge. The named properties the level reads are copied into fields.
 */
public class TileObject {
    public String name;
    /** 0 for objects that are no tile. */
    public int gid;
    public int x;
    public int y;
    public int width;
    public int height;
    /** Property "distance": how far a moving platform travels. */
    public int distance;
    /** Property "direction": true starts the actor moving left. */
    public boolean direction;
    /** Property "hidden": the brick stays invisible until hit. */
    public boolean hidden;
    /** Property "mushroom": the ? brick gives a mushroom instead of a coin. */
    public boolean mushroom;

    public void setProperty(String key, String value) {
        // Null keys or values, and keys other than the four below, leave the fields unchanged.
        if (key == null || value == null) {
            return;
        }
        if ("distance".equals(key)) {
            // Read as a float and then rounded, so "12.6" gives 13; text that is no number throws
            // NumberFormatException.
            distance = Math.round(Float.parseFloat(value.trim()));
        } else if ("direction".equals(key)) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // text sets false.
            direction = Boolean.parseBoolean(value.trim());
        } else if ("hidden".equals(key)) {
            hidden = Boolean.parseBoolean(value.trim());
        } else if ("mushroom".equals(key)) {
            mushroom = Boolean.parseBoolean(value.trim());
        }
    }
}
