/*
 * Holds an id, a name, a description and a flag that only an f of 1 sets; toString prints
 * everything but the flag in Locale.ENGLISH, for example SimpleData(2, Oak, Shady).
 */
package it.bravaren.parkyab.model;

import java.util.Locale;

public final class SimpleData {
    private Boolean favorite;
    public Integer id;
    public String name;
    public String description;

    public SimpleData(Integer i, String n, String d, Integer f) {
        favorite = (1 == f);
        id = i;
        name = n;
        description = d;
    }

    @Override
    public final String toString() {
        return String.format(Locale.ENGLISH, "SimpleData(%d, %s, %s)",
                id, name, description);
    }
}
