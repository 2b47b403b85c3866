/*
 * Answers tile queries against one map object group, whose cell entries hold a tile gid in element
 * 2. Tile sizes are scaled once in the constructor, and every query converts pixel positions to
 * cells with them. queryTiles probes a vertical or horizontal line and returns a pooled Contact
 * for the first nonzero tile it meets. fillCells copies gids into a screen-sized window without
 * overwriting cells that already hold one.
 */
package com.evterix.framework.tilemap;

import com.evterix.framework.actor.Actor;
import com.evterix.framework.actor.Contact;
import com.evterix.framework.actor.GameObject;
import com.evterix.framework.engine.tilemap.tmx.ObjectGroup;

public class ExtrudedTile extends GameObject {
    private ObjectGroup group;
    private int firstGid;
    private int tileWidth;
    private int tileHeight;

    public ExtrudedTile(TileMode tileMode, ObjectGroup group, int tileWidth, int tileHeight, float scale) {
        this.group = group;
        firstGid = group.firstGid;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // The compound assignment multiplies in float and truncates back to int, so 16 at scale
        // 1.5 becomes 24 and 15 at scale 1.5 becomes 22.
        this.tileWidth *= scale;
        this.tileHeight *= scale;
    }

    public Contact queryTiles(float x, float y, float width, float height, Actor other) {
        Contact contact = null;
        int numColumns = group.cells[0].length;
        int numRows = group.cells.length;
        // Only zero-width or zero-height probes are handled, and any other shape returns null.
        // Subtracting 1 from the far edge keeps a probe that ends exactly on a tile boundary out
        // of the next tile: y 0, height 32 and tile height 32 give rows 0 to 0.
        if (width == 0) {
            int startRow = (int) (y / tileHeight);
            int endRow = (int) ((y + height - 1) / tileHeight);
            int column = (int) (x / tileWidth);
            // A probe reaching past any map edge yields no contact at all, even if part of it lies
            // inside the map.
            if (endRow >= numRows || startRow < 0 || column < 0 || column >= numColumns) {
                return contact;
            }
            for (int row = startRow; row <= endRow; row++) {
                if (group.cells[row][column][2] != 0) {
                    // The contact comes from the shared game pool and returns to it only when it
                    // is released.
                    contact = (Contact) GameObject.game.contactPool.acquire();
                    contact.gid = group.cells[row][column][2];
                    contact.x = column * tileWidth;
                    contact.y = row * tileHeight;
                    contact.width = tileWidth;
                    contact.height = tileHeight;
                    // Scanning stops at the first nonzero cell, top to bottom here and left to
                    // right in the horizontal case.
                    break;
                }
            }
        } else if (height == 0) {
            int startColumn = (int) (x / tileWidth);
            int endColumn = (int) ((x + width - 1) / tileWidth);
            int row = (int) (y / tileHeight);
            if (endColumn >= numColumns || startColumn < 0 || row < 0 || row >= numRows) {
                return contact;
            }
            for (int column = startColumn; column <= endColumn; column++) {
                if (group.cells[row][column][2] != 0) {
                    contact = (Contact) GameObject.game.contactPool.acquire();
                    contact.gid = group.cells[row][column][2];
                    contact.x = column * tileWidth;
                    contact.y = row * tileHeight;
                    contact.width = tileWidth;
                    contact.height = tileHeight;
                    break;
                }
            }
        }
        return contact;
    }

    public void fillCells(float x, float y, int[][] cells) {
        int offsetColumn = (int) (x / tileWidth);
        int offsetRow = (int) (y / tileHeight);
        int numColumns = group.cells[0].length;
        int numRows = group.cells.length;
        int columnsToFill = Math.min(cells[0].length, numColumns);
        int rowsToFill = Math.min(cells.length, numRows);

        // The window is filled only when its last column and row fall at most one past the map;
        // otherwise it keeps what it held. With 100 map columns, a 21-column window at offset 80
        // ends at 100 and takes the edge branch, copying map columns 80 to 99 into window columns
        // 0 to 19.
        if (offsetColumn + columnsToFill - 1 <= numColumns && offsetRow + rowsToFill - 1 <= numRows) {
            // When the window ends exactly at the map edge, the last window column is not copied
            // from the group, nor a window row past the last map row.
            if (offsetColumn + columnsToFill - 1 == numColumns || offsetRow + rowsToFill - 1 == numRows) {
                for (int row = 0; row < Math.min(rowsToFill, numRows - offsetRow); row++) {
                    for (int column = 0; column < columnsToFill - 1; column++) {
                        // Nonzero cells are kept, so when several groups fill the same window, the
                        // first group to set a cell wins.
                        if (cells[row][column] != 0) {
                            continue;
                        }
                        cells[row][column] = group.cells[offsetRow + row][offsetColumn + column][2];
                    }
                }
                // clear the rightmost column
                for (int row = 0; row < cells.length; row++) {
                    // Every window row is cleared, including rows the loop above did not reach.
                    cells[row][cells[row].length - 1] = 0;
                }
            } else {
                for (int row = 0; row < rowsToFill; row++) {
                    for (int column = 0; column < columnsToFill; column++) {
                        if (cells[row][column] != 0) {
                            continue;
                        }
                        cells[row][column] = group.cells[offsetRow + row][offsetColumn + column][2];
                    }
                }
            }
        }
    }
}
