/*
 * Declares the table "items" with one TEXT column, item, at position 1, passing 1 to Table.
 */
package it.bravaren.parkyab.model;

import it.bravaren.database.Column;
import it.bravaren.database.ColumnType;
import it.bravaren.database.Table;

public final class ItemsTable extends Table {
    public final Column itemColumn;

    public ItemsTable() {
        super(1, "items");
        itemColumn = new Column(1, "item", ColumnType.TEXT);
    }
}
