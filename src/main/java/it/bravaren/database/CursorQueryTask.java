/*
 * Runs a QueryTask's SQL against a database on a background thread, then on the main thread
 * executes that QueryTask with the resulting Cursor. The task and cursor are kept in fields by
 * doInBackground and read by onPostExecute, so those fields carry the query across the two steps.
 */
package it.bravaren.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

final class CursorQueryTask extends AsyncTask {

    private QueryTask query;
    private Cursor cursor;
    private SQLiteDatabase database;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] params) {
        return this.runQuery((QueryTask[]) params);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // When rawQuery threw, cursor is still null and the QueryTask is executed with null.
        this.query.execute(this.cursor);
    }
    
    public CursorQueryTask(SQLiteDatabase db) {
        database = db;
    }
    
    private Void runQuery(QueryTask ...queryTask)
    {
        
        try {
            this.query = queryTask[0];
            // The task's arguments, if any, are bound to the SQL's ? placeholders.
            this.cursor = this.database.rawQuery(queryTask[0].sql, queryTask[0].args);
                    
        } catch (Exception ex) {
        }

        return null;
    }
    
}
