package it.bravaren.parkyab;

import android.content.res.AssetManager;

import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

/**
 * Offline tiles in the assets, at name/zoom/x/y + extension, from zoom 14 up to maxZoom.
 */
public class AssetTileSource extends BitmapTileSourceBase {

    final AssetManager assets;

    public AssetTileSource(AssetManager assets, String name, int maxZoom, String extension) {
        super(name, 14, maxZoom, 256, extension);
        this.assets = assets;
    }
}
