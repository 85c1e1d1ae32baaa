/*
 * Holds one parks row in memory; after the id, the constructor takes its values in the same order
 * as ParksTable's columns, from zm through fav.
 */
package it.bravaren.parkyab.model;

import java.util.Locale;

public final class Park {
    private Integer parkId;
    public Integer zoneM;
    public Integer zoneN;
    public String name;
    public String area;
    public String address;
    public String position;
    public String type;
    private Boolean favorite;

    public Park(Integer id, Integer zm, Integer zn, String n, String ar, String ad, String p, String t, Integer f) {
        parkId = id;
        zoneM = zm;
        zoneN = zn;
        name = n;
        area = ar;
        address = ad;
        position = p;
        type = t;
        // The stored integer becomes a flag: only 1 gives true, so 0 or 2 give false, and a null f
        // throws when it is unboxed.
        favorite = (1 == f);
    }

    @Override
    public final String toString() {
        return String.format(Locale.ENGLISH, "Park(%d, %s)", parkId, name);
    }
}
