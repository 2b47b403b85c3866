/*
 * Loads bitmaps from app resources or the assets folder and opens raw asset streams, using a
 * Context that setContext must supply first. loadBitmap and loadBitmapAsset need that context,
 * while openAsset returns null when none is set.
 */
package com.game;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads bitmaps and asset streams.
 */
public class AssetLoader {
	public static AssetLoader instance = new AssetLoader();
	private Context context;

	public static synchronized AssetLoader getInstance(){
		return instance;
	}

	public Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

    public Bitmap loadBitmapAsset(String path){
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inStream = null;
        Bitmap b = null;
        try {
            inStream = assetManager.open(path);
            // decodeStream returns null if the data cannot be decoded as an image.
            b = BitmapFactory.decodeStream(inStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case; close failures are only printed.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

	public void setContext(Context context) {
		this.context = context;
	}

	public InputStream openAsset(String asset) {

		if (context != null) {
			AssetManager mgr = context.getAssets();

			try {
                // The caller owns the returned stream and must close it; an IOException leads to
                // the null return below.
                return mgr.open(asset);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
