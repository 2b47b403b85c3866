/*
 * Holds the map objects that TmxMap reads from every object group.
 */
package com.evterix.framework.engine.tilemap.tmx;

import com.evterix.framework.engine.tilemap.objects.TileObject;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * The map's objects (TileObjects), in the order the file lists them.
 */
public class TileLayer {
    public FixedSizeArray<TileObject> collisionLayer;

    public TileLayer(int capacity) {
        // A map with no objects still gets a capacity of 1.
        collisionLayer = new FixedSizeArray<TileObject>(Math.max(1, capacity));
    }
}
