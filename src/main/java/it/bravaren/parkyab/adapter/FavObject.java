/*
 * Holds one favourite row with an id, a title and a flag that starts true; toString uses
 * Locale.ENGLISH so the id prints with Latin digits, for example FavObject(7, Lake).
 */
package it.bravaren.parkyab.adapter;

import java.util.Locale;

public final class FavObject {
    public int id;
    String title;
    private String description;
    public Boolean favorite;

    public FavObject(int id, String t, String d) {
        this.favorite = true;
        this.id = id;
        title = t;
        description = d;
    }

    @Override
    public final String toString() {
        return String.format(Locale.ENGLISH, "FavObject(%d, %s)",
                this.id, this.title);
    }
}
