/*
 * Pairs an Integer with a text; toString uses Locale.ENGLISH, giving for example Item(3, Shade),
 * and prints a null number as null.
 */
package it.bravaren.parkyab.model;

import java.util.Locale;

public final class Item {
    public Integer number;
    public String text;

    public Item(Integer n, String t) {
        number = n;
        text = t;
    }

    @Override
    public final String toString() {
        return String.format(Locale.ENGLISH, "Item(%d, %s)", number, text);
    }
}
