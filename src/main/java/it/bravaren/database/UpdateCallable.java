/*
 * Callable that updates rows of one table through the migrator's writable database. The new values
 * come from parallel arrays of columns and values, and success or failure is reported to the
 * callback. Run through CallableTask, the callback is invoked on that background thread.
 */
package it.bravaren.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;

public final class UpdateCallable implements Callable {

    final DatabaseMigrator migrator;
    final Table table;
    final Column[] columns;
    final Object[] values;
    final String where;
    final String[] whereArgs;
    final ResultCallback callback;

    public UpdateCallable(DatabaseMigrator migrator, Table table, Column[] columns, Object[] values, String where, String[] whereArgs, ResultCallback callback) {

        this.migrator = migrator;
        this.table = table;
        this.columns = columns;
        this.values = values;
        this.where = where;
        this.whereArgs = whereArgs;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        return this.update();
    }

    private Void update()
    {
        try {
            SQLiteDatabase db = this.migrator.dbHelper.writableDb;
            // This local shadows the values field, which holds the raw objects being converted.
            ContentValues values = toContentValues(columns, this.values);

            // where uses ? placeholders bound from whereArgs; the row count is ignored, so zero
            // matches still report true.
            db.update(table.name, values, where, whereArgs);
            this.callback.onResult(true);
        } catch (Exception ex) {
            callback.onResult(false);
        }

        return null;
    }

    /**
     * Pairs columns and values by index, so values must be at least as long as columns. Each
     * value's class must fit its column type: Integer, String, or otherwise byte[]. E.g. "5" for
     * an INTEGER column throws ClassCastException, which update reports as false.
     */
    private static ContentValues toContentValues(Column[] columns, Object[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].type == ColumnType.INTEGER) {
                contentValues.put(columns[i].toString(), (Integer) values[i]);
            }
            else if (columns[i].type == ColumnType.TEXT) {
                contentValues.put(columns[i].toString(), (String) values[i]);
            }
            else { // BLOB
                contentValues.put(columns[i].toString(), (byte[])(values[i]));
            }
        }
        return contentValues;
    }

}
