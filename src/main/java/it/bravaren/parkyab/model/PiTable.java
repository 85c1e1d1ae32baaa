/*
 * Declares the table "pi" with two INTEGER columns, fk_parks at position 1 and fk_item at position
 * 2, so each row pairs two integers.
 */
package it.bravaren.parkyab.model;

import it.bravaren.database.Column;
import it.bravaren.database.ColumnType;
import it.bravaren.database.Table;

public final class PiTable extends Table {
    public final Column parksKeyColumn;
    public final Column itemKeyColumn;

    public PiTable() {
        super(4, "pi");
        parksKeyColumn = new Column(1, "fk_parks", ColumnType.INTEGER);
        itemKeyColumn = new Column(2, "fk_item", ColumnType.INTEGER);
    }
}
