package it.bravaren.parkyab;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The text-size offset, kept in the app's preferences so that it lasts across starts.
 */
public final class FontSettings {

    private static final String PREFERENCES = "settings";
    private static final String SIZE_OFFSET = "sizeOffset";

    /**
     * 1000 when the parks data that App loaded is there, 0 otherwise.
     */
    public static int check() {
        return App.parksDb != null && App.parksDb.database != null ? 1000 : 0;
    }

    public static int getSizeOffset() {
        return preferences().getInt(SIZE_OFFSET, 0);
    }

    public static void setSizeOffset(int offset) {
        preferences().edit().putInt(SIZE_OFFSET, offset).apply();
    }

    private static SharedPreferences preferences() {
        return App.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
