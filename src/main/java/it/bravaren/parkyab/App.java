package it.bravaren.parkyab;

import android.app.Application;
import android.graphics.Typeface;

import org.osmdroid.tileprovider.tilesource.ITileSource;

import ir.drarenia.sdk.DrareNia;
import it.bravaren.database.EncryptedDb;
import it.bravaren.database.FontLoader;
import it.bravaren.database.ResultCallback;
import it.bravaren.parkyab.model.ParksDatabase;

/**
 * Loads the typefaces and the bundled parks data once, when the process starts, and keeps the
 * state that the screens share.
 */
public class App extends Application {

    static final String DATABASE_NAME = "parks.db";
    static final String OLD_DATABASE_NAME = "parks_old.db";

    static App instance;

    public static ParksDatabase parksDb;

    public static Typeface boldFont;
    public static Typeface regularFont;
    public static Typeface lightFont;

    /**
     * Set by the park page when its favourite changes, for the list screen that opened it.
     */
    public static boolean likeChanged;
    public static int likedPosition;
    public static boolean likedState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DrareNia.context = this;

        boldFont = Typeface.DEFAULT_BOLD;
        regularFont = Typeface.DEFAULT;
        lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);

        // The bundled file is written into the databases folder, where EncryptedDb opens it.
        EncryptedDb data = FontLoader.loadFont(this, DATABASE_NAME, OLD_DATABASE_NAME,
                getDatabasePath(DATABASE_NAME).getParent(), getPackageName(), new ResultCallback());
        if (data != null && data.db != null) {
            parksDb = new ParksDatabase(data.db);
        }
    }

    /**
     * The map's own tile source: the offline tiles in the assets.
     */
    public static ITileSource createTileSource() {
        return new AssetTileSource(instance.getAssets(), "bravaren", 16, ".png");
    }
}
