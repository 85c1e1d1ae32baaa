/*
 * One search result row, with an id, a name, an optional subtitle and a favorite flag, which
 * SearchAdapter reads for binding, filtering and launching the detail page.
 */
package it.bravaren.parkyab.adapter;

public final class ListEntry {
    public Boolean favorite;
    int id;
    String name;
    String subtitle;
    private String tag;

    public ListEntry(int id, String t, Boolean f, String n, String s) {
        tag = t;
        favorite = f;
        this.id = id;
        name = n;
        subtitle = s;
    }
}
