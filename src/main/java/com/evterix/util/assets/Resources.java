package com.evterix.util.assets;

import com.game.AssetLoader;

import java.io.InputStream;

/**
 * Utility class for opening assets through the asset loader.
 */
public class Resources {

    /** True when the Dalvik runtime class can be found. */
    public static boolean onAndroid;
    static {
        // A missing Dalvik runtime class is how the code tells a plain JVM from Android.
        try {
            Class.forName("dalvik.system.VMRuntime");
            onAndroid = true;
        } catch (ClassNotFoundException e) {
            onAndroid = false;
        }
    }
    
	/**
	 * Opens an asset file for reading, using the asset loader singleton.
	 * @param filename The filename of the asset to open
	 * @return An InputStream for reading the asset
	 */
	public static InputStream openAsset(String filename) {
        // Delegates to the loader singleton. Nothing is opened or cached here.
        return AssetLoader.getInstance().openAsset(filename);
	}
}
