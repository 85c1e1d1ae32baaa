package it.bravaren.parkyab;

import android.database.Cursor;

import java.util.ArrayList;

import it.bravaren.database.Column;
import it.bravaren.database.ListTask;
import it.bravaren.database.QueryTask;
import it.bravaren.parkyab.model.ParksDatabase;
import it.bravaren.parkyab.model.ParksTable;
import it.bravaren.parkyab.model.SimpleData;

/**
 * Turns the selected rows into the ListTask's items, then runs that task. Each row becomes what
 * readRow makes of it: by default a park's marker data.
 */
public class AppServicesCallback extends QueryTask {

    protected final ParksDatabase parksDb;
    private final ListTask task;
    private final ArrayList<Object> rows = new ArrayList<>();

    public AppServicesCallback(ParksDatabase parksDb, ListTask task) {
        this.parksDb = parksDb;
        this.task = task;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Cursor cursor = (Cursor) params[0];
        if (cursor != null) {
            while (cursor.moveToNext()) {
                rows.add(readRow(cursor));
            }
            cursor.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The rows join the task's list on the main thread, where the lists' adapters read it.
        task.items.addAll(rows);
        task.execute();
    }

    protected Object readRow(Cursor cursor) {
        ParksTable parks = parksDb.parks;
        return new SimpleData(integer(cursor, parks.keyColumn), text(cursor, parks.nameColumn),
                text(cursor, parks.positionColumn), integer(cursor, parks.favColumn));
    }

    /**
     * The column's text, or null when it was not selected.
     */
    protected static String text(Cursor cursor, Column column) {
        int index = column.findIndexIn(cursor);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * The column's number, or 0 when it was not selected.
     */
    protected static Integer integer(Cursor cursor, Column column) {
        int index = column.findIndexIn(cursor);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
