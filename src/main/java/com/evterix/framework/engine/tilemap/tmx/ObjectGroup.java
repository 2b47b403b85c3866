/*
 * Holds a tile grid that TmxMap.readCells fills one gid at a time.
 */
package com.evterix.framework.engine.tilemap.tmx;

/**
 * A TMX tile layer: cells[row][column] holds { column, row, gid }, gid 0 being an empty cell.
 */
public class ObjectGroup {
    /** The firstgid of the map's first tile set. */
    public int firstGid;
    public int[][][] cells;

    public ObjectGroup(int columns, int rows, int firstGid) {
        this.firstGid = firstGid;
        cells = new int[rows][columns][];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Each cell gets its own array with its coordinates preset, e.g. new
                // ObjectGroup(3, 2, 1) makes cells[1][2] = {2, 1, 0}.
                cells[row][column] = new int[] { column, row, 0 };
            }
        }
    }
}
