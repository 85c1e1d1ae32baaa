/*
 * Declares the table "tips" with one TEXT column, tip, at position 1, passing 3 to Table.
 */
package it.bravaren.parkyab.model;

import it.bravaren.database.Column;
import it.bravaren.database.ColumnType;
import it.bravaren.database.Table;

public final class TipsTable extends Table {
    public final Column tipColumn;

    public TipsTable() {
        super(3, "tips");
        tipColumn = new Column(1, "tip", ColumnType.TEXT);
    }
}
