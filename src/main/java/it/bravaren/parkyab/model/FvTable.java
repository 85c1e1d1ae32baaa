/*
 * Declares the table "fv" with two TEXT columns, name at position 1 and adrs at position 2; the
 * number 2 given to Table differs from the numbers the other table classes pass.
 */
package it.bravaren.parkyab.model;

import it.bravaren.database.Column;
import it.bravaren.database.ColumnType;
import it.bravaren.database.Table;

public final class FvTable extends Table {
    public final Column nameColumn;
    public final Column addressColumn;

    public FvTable() {
        super(2, "fv");
        nameColumn = new Column(1, "name", ColumnType.TEXT);
        addressColumn = new Column(2, "adrs", ColumnType.TEXT);
    }
}
