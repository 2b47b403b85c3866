/*
 * Loads a TMX file from the assets into a DOM tree and copies it into plain objects in a single
 * pass of the constructor. The map size is read first because tile layers without their own size
 * fall back to it; tile sets come next, and the first set's firstgid is handed to every tile grid.
 * Tile layers become ObjectGroup grids of gids with the flip bits cleared, and the objects of all
 * map-level object groups are gathered in document order into the one TileLayer in layers.
 * Anything unreadable or unsupported ends in an IllegalArgumentException.
 */
package com.evterix.framework.engine.tilemap.tmx;

import com.evterix.framework.engine.tilemap.objects.TileObject;
import com.evterix.framework.pool.FixedSizeArray;
import com.evterix.util.assets.Resources;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An orthogonal TMX map read from the assets: CSV tile layers (objectGroups), embedded tile sets
 * with one image each (tileSets), and the objects of all object groups, gathered in layers.get(0).
 */
public class TmxMap {
    /** Tiled keeps its flip flags in the top three bits of a gid. */
    private static final long GID_MASK = 0x1FFFFFFFL;

    public int width;
    public int height;
    public int tileWidth;
    public int tileHeight;
    public FixedSizeArray<TileLayer> layers;
    public FixedSizeArray<TileSet> tileSets;
    public FixedSizeArray<ObjectGroup> objectGroups;

    public TmxMap(String file) {
        // A null stream ends the load before any parsing.
        InputStream in = Resources.openAsset(file);
        if (in == null) {
            throw new IllegalArgumentException("can not open map " + file);
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("can not read map " + file, e);
        } finally {
            try {
                // The stream is closed whether the parse succeeded or threw, and a failing close
                // is ignored because the tree is already built or already lost.
                in.close();
            } catch (IOException e) {
                // nothing left to do with the stream
            }
        }
        // Image paths in the file are relative to the map.
        String folder = file.substring(0, file.lastIndexOf('/') + 1);

        width = intAttr(root, "width");
        height = intAttr(root, "height");
        tileWidth = intAttr(root, "tilewidth");
        tileHeight = intAttr(root, "tileheight");

        // getElementsByTagName searches the whole tree in document order. Each set is given the
        // map's folder, e.g. "maps/level1.tmx" gives "maps/", while a file name without a slash
        // gives an empty prefix.
        List<Element> sets = elements(root.getElementsByTagName("tileset"));
        tileSets = new FixedSizeArray<TileSet>(Math.max(1, sets.size()));
        for (Element set : sets) {
            tileSets.add(readTileSet(set, folder));
        }
        // With no tile set, 1 is taken as the first gid.
        int firstGid = sets.isEmpty() ? 1 : intAttr(sets.get(0), "firstgid");

        List<Element> tileLayers = elements(root.getElementsByTagName("layer"));
        objectGroups = new FixedSizeArray<ObjectGroup>(Math.max(1, tileLayers.size()));
        for (Element layer : tileLayers) {
            // readCells relies on width and height, which are set above, for layers that have no
            // size of their own.
            objectGroups.add(readCells(layer, firstGid));
        }

        List<Element> objects = new ArrayList<Element>();
        for (Element group : elements(root.getElementsByTagName("objectgroup"))) {
            // Object groups inside a tile set describe tile shapes, not map objects.
            if (!"tile".equals(group.getParentNode().getNodeName())) {
                objects.addAll(children(group, "object"));
            }
        }
        // The objects are counted before the layer is made, so its fixed capacity fits them
        // exactly.
        TileLayer objectLayer = new TileLayer(objects.size());
        for (Element object : objects) {
            objectLayer.collisionLayer.add(readObject(object));
        }
        // layers always holds exactly one TileLayer, even when the map has no objects.
        layers = new FixedSizeArray<TileLayer>(1);
        layers.add(objectLayer);
    }

    private static TileSet readTileSet(Element element, String folder) {
        if (element.hasAttribute("source")) {
            // Tile sets kept in a separate file are refused rather than read.
            throw new IllegalArgumentException("external tile sets are not supported");
        }
        TileSet set = new TileSet();
        set.firstGid = intAttr(element, "firstgid");
        set.tileWidth = intAttr(element, "tilewidth");
        set.tileHeight = intAttr(element, "tileheight");
        set.spacing = intAttr(element, "spacing");
        set.margin = intAttr(element, "margin");
        set.columns = intAttr(element, "columns");
        set.tileCount = intAttr(element, "tilecount");
        List<Element> images = children(element, "image");
        // Every tile set must carry an image; its first image element is the one used.
        if (images.isEmpty()) {
            throw new IllegalArgumentException("tile set without an image");
        }
        Element image = images.get(0);
        set.image.source = folder + image.getAttribute("source");
        set.image.width = intAttr(image, "width");
        set.image.height = intAttr(image, "height");
        // imageName and image.source are the same string: the image path joined to the map's
        // folder.
        set.imageName = set.image.source;
        // Older files leave out columns and tilecount: work them out from the image size.
        if (set.columns <= 0 && set.tileWidth > 0) {
            // n tiles fit when 2 * margin + n * tileWidth + (n - 1) * spacing stays within the
            // image width; e.g. a 176 pixel image with margin 1, spacing 2 and 16 pixel tiles
            // gives (176 - 2 + 2) / 18 = 9 columns.
            set.columns = (set.image.width - 2 * set.margin + set.spacing) / (set.tileWidth + set.spacing);
        }
        if (set.tileCount <= 0 && set.tileHeight > 0) {
            int rows = (set.image.height - 2 * set.margin + set.spacing) / (set.tileHeight + set.spacing);
            // If columns is still 0 because tileWidth was 0, tileCount also ends at 0 and
            // containsGid matches nothing.
            set.tileCount = rows * set.columns;
        }
        return set;
    }

    private ObjectGroup readCells(Element layer, int firstGid) {
        // A layer without a width or height attribute takes the map's size.
        int columns = layer.hasAttribute("width") ? intAttr(layer, "width") : width;
        int rows = layer.hasAttribute("height") ? intAttr(layer, "height") : height;
        ObjectGroup group = new ObjectGroup(columns, rows, firstGid);
        List<Element> data = children(layer, "data");
        if (data.isEmpty()) {
            // A layer without data keeps every cell empty.
            return group;
        }
        // A missing encoding attribute reads as an empty string, so XML-encoded data is refused as
        // well as base64.
        if (!"csv".equals(data.get(0).getAttribute("encoding"))) {
            throw new IllegalArgumentException("only CSV tile layers are supported");
        }
        // Splitting on commas leaves the line breaks inside the tokens, and trim removes them; an
        // empty token, as after a trailing comma, is skipped without using up a cell.
        String[] values = data.get(0).getTextContent().split(",");
        int index = 0;
        for (String value : values) {
            value = value.trim();
            if (value.length() == 0) {
                continue;
            }
            if (index >= columns * rows) {
                // Extra values are dropped and missing ones leave cells at 0; with 0 columns the
                // first value stops the loop before any division by zero.
                break;
            }
            // Cells fill row by row: with 30 columns, index 65 lands in row 2, column 5. Parsing
            // as a long keeps a gid with the top flip bit set from overflowing, e.g. 2147483653
            // masks to 5.
            group.cells[index / columns][index % columns][2] = (int) (Long.parseLong(value) & GID_MASK);
            index++;
        }
        return group;
    }

    private static TileObject readObject(Element element) {
        TileObject object = new TileObject();
        object.name = element.hasAttribute("name") ? element.getAttribute("name") : null;
        // Object gids are masked the same way, so a flipped tile object keeps its plain gid; with
        // no gid attribute the gid is 0.
        object.gid = element.hasAttribute("gid") ? (int) (Long.parseLong(element.getAttribute("gid").trim()) & GID_MASK) : 0;
        object.x = intAttr(element, "x");
        object.y = intAttr(element, "y");
        object.width = intAttr(element, "width");
        object.height = intAttr(element, "height");
        // Only properties elements directly inside the object are read, and each property goes to
        // setProperty in file order, so a repeated name ends with its last value.
        for (Element properties : children(element, "properties")) {
            for (Element property : children(properties, "property")) {
                object.setProperty(property.getAttribute("name"), property.getAttribute("value"));
            }
        }
        return object;
    }

    /**
     * A missing attribute reads as 0; TMX may write coordinates with a fraction.
     */
    private static int intAttr(Element element, String name) {
        String value = element.getAttribute(name).trim();
        // Values are rounded, e.g. "12.5" gives 13 and "-0.4" gives 0; text that is no number
        // throws NumberFormatException.
        return value.length() == 0 ? 0 : Math.round(Float.parseFloat(value));
    }

    private static List<Element> elements(NodeList nodes) {
        List<Element> list = new ArrayList<Element>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            // The cast holds because getElementsByTagName returns only element nodes.
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        // Unlike getElementsByTagName, this scans only direct children, and it skips text and
        // comment nodes.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                list.add((Element) node);
            }
        }
        return list;
    }
}
