/*
 * Tile placement modes; TileRenderer builds each ExtrudedTile with EXTRUDE.
 */
package com.evterix.framework.tilemap;

public enum TileMode {
    TILE, EXTRUDE
}
