package it.bravaren.parkyab;

import org.osmdroid.tileprovider.modules.MapTileAssetsProvider;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

/**
 * The tile provider module that reads an AssetTileSource's tiles from the assets.
 */
public class AssetTileModule extends MapTileAssetsProvider {

    public AssetTileModule(AssetTileSource source) {
        super(new SimpleRegisterReceiver(App.instance), source.assets, source);
    }
}
