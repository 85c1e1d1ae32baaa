/*
 * Declares the table "parks" with eight columns at positions 1 to 8: zm, zn and fav are INTEGER,
 * and name, area, adrs, pos and type are TEXT. Park's constructor takes its values in this column
 * order and treats fav as true only when it holds 1.
 */
package it.bravaren.parkyab.model;

import it.bravaren.database.Column;
import it.bravaren.database.ColumnType;
import it.bravaren.database.Table;

public final class ParksTable extends Table {
    public final Column zoneMColumn;
    public final Column zoneNColumn;
    public final Column nameColumn;
    public final Column areaColumn;
    public final Column addressColumn;
    public final Column positionColumn;
    public final Column typeColumn;
    public final Column favColumn;

    public ParksTable() {
        super(0, "parks");
        zoneMColumn = new Column(1, "zm", ColumnType.INTEGER);
        zoneNColumn = new Column(2, "zn", ColumnType.INTEGER);
        nameColumn = new Column(3, "name", ColumnType.TEXT);
        areaColumn = new Column(4, "area", ColumnType.TEXT);
        addressColumn = new Column(5, "adrs", ColumnType.TEXT);
        positionColumn = new Column(6, "pos", ColumnType.TEXT);
        typeColumn = new Column(7, "type", ColumnType.TEXT);
        favColumn = new Column(8, "fav", ColumnType.INTEGER);
    }
}
