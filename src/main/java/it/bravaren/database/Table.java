/*
 * Names a table for building SQL, with toString giving the name. Every Table gets an INTEGER key
 * column named pk at position 0, the column the migration queries join on.
 */
package it.bravaren.database;

public class Table {

    public Column keyColumn;

    private int number;

    String name;

    public Table(int number, String name) {
        this.name = name;
        this.number = number;
        keyColumn = new Column(0, "pk", ColumnType.INTEGER);
    }

    @Override
    public String toString() {
        return name;
    }

}
