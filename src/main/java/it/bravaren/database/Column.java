/*
 * Describes a table column by position, name and type; the name is what toString yields when SQL
 * is built and what findIndexIn looks up in a Cursor.
 */
package it.bravaren.database;

import android.database.Cursor;

public final class Column {

    private String name;
    public int number;
    int type;

    public Column(int number, String name, int type) {
        this.name = name;
        this.type = type;
        this.number = number;
    }

    @Override
    public final String toString()
    {
        return this.name;
    }
    
    /**
     * Returns -1 when the cursor has no column with this name.
     */
    public final int findIndexIn(Cursor cursor) {
        return cursor.getColumnIndex(this.name);
    }
    
}
