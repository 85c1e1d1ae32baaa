/*
 * Opens a database through DbOpenHelper. When the helper flagged an upgrade, it attaches an older
 * database file and merges its schema and data into the main one; afterwards it serves
 * asynchronous SELECTs. Tables found only in the attached database are created and copied. Tables
 * whose CREATE statements differ gain the columns present only in the attached definition, filled
 * by matching pk. Tables whose sqlite_sequence counters differ receive the attached rows whose pk
 * main lacks. Queries go through CursorQueryTask, which hands the cursor to the caller's
 * QueryTask.
 */
package it.bravaren.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

public final class DatabaseMigrator {
    
    private String tempName;

    public static String maxOp = "max";
    public static String minOp = "min";
    public static String sumOp = "sum";
    public static String countOp = "count";

    private static String selectMissingTables = "SELECT name, sql FROM [%s].sqlite_master WHERE type='table' and name not in (SELECT name FROM [%s].sqlite_master)";
    private static String copyTableSql = "INSERT INTO %s SELECT * FROM [%s].%s";
    private static String selectDiffTableNames = "SELECT [%s].sqlite_master.name FROM [%s].sqlite_master, [%s].sqlite_master WHERE [%s].sqlite_master.type = 'table' and [%s].sqlite_master.name = [%s].sqlite_master.name and  [%s].sqlite_master.sql <> [%s].sqlite_master.sql";
    private static String selectDiffTableSql = "SELECT [%s].sqlite_master.sql as old, [%s].sqlite_master.sql as new, [%s].sqlite_master.name FROM [%s].sqlite_master, [%s].sqlite_master WHERE [%s].sqlite_master.type = 'table' and [%s].sqlite_master.name = [%s].sqlite_master.name and  [%s].sqlite_master.sql <> [%s].sqlite_master.sql";

    private static String alterAddColumnSql = "ALTER TABLE [%s].%s ADD COLUMN %s";
    private static String updateColumnSql = "UPDATE [%s].%s SET %s = (SELECT %s FROM [%s].%s WHERE [%s].%s.pk = [%s].%s.pk)";


    private static String selectSequenceDiffs = "SELECT [%s].sqlite_sequence.name FROM [%s].sqlite_sequence, [%s].sqlite_sequence where [%s].sqlite_sequence.name = [%s].sqlite_sequence.name and [%s].sqlite_sequence.seq <> [%s].sqlite_sequence.seq";
    private static String insertMissingRowsSql = "INSERT INTO [%s].%s SELECT * FROM [%s].%s where [%s].%s.pk not in (select pk from [%s].%s)";

    private static String pragmaTableInfoSql = "PRAGMA [%s].table_info(%s);";

    private static String selectUserTablesSql = "SELECT name, sql FROM sqlite_master WHERE type='table' and name not like \"%sqlite%\" ORDER BY name";
    private static String selectTableSql = "SELECT name, sql FROM %s.sqlite_master WHERE type='table' and name=\"%s\"";
    private static String dropTableSql = "DROP TABLE IF EXISTS %s";

    /**
     * Holds one sqlite_master row: the table name and its CREATE statement.
     */
    private final class TableDef
    {
        String name;
        String sql;

        public TableDef(String _name, String _sql)
        {
            this.name = _name;
            this.sql = _sql;
        }
    }

    protected DbOpenHelper dbHelper;


    public DatabaseMigrator(Context context, String path, String oldDbName, int version, ResultCallback callback) {
        try {
            dbHelper = new DbOpenHelper(context, path, version);

            // needsCopy is set during the helper's constructor, by onUpgrade, when no upgrade SQL
            // is configured.
            if (dbHelper.needsCopy) {
                // The callback runs before ATTACH, so it can put the old database file in place
                // first; FontLoader's callback writes that file here.
                callback.onResult(true);
                String oldDbPath = context.getDatabasePath(oldDbName).getPath();
                tempName = "tempDb";

                // The old file is resolved in the app's databases directory and attached as
                // tempDb, the schema name every migration query below uses.
                String attachDbSql = "ATTACH DATABASE '" + oldDbPath + "' AS '" + tempName + "'";

                dbHelper.writableDb.execSQL(attachDbSql);

                this.migrateSchema();
            }
        } catch (Exception e) {
            // The caller learns that the database was not opened or migrated.
            throw new IllegalStateException(e);
        }
    }

    private void migrateSchema() {
        Cursor cursor;
        // Create Missing Tables
        cursor = dbHelper.readableDb.rawQuery(String.format(selectMissingTables, tempName, "main"), null);
        // Each row is a table that main lacks.
        while (cursor != null && cursor.moveToNext()) {
            // The CREATE statement has no schema prefix, so it creates the table in main, and the
            // copy then fills it with all attached rows.
            TableDef table = new TableDef(cursor.getString(0), cursor.getString(1));

            // Create missing tables
            dbHelper.writableDb.execSQL(table.sql);

            // Copy data from temp table to new table
            dbHelper.writableDb.execSQL(String.format(copyTableSql, table.name, tempName, table.name));
        }
        cursor.close();

        // Alter tables and add missing Columns
        cursor = dbHelper.readableDb.rawQuery(String.format(selectDiffTableSql, "main", tempName, "main", "main", tempName, "main", "main", tempName, "main", tempName), null);

        while (cursor != null && cursor.moveToNext())
        {
            // Column definitions are the text between the first "(" and the last ")", split on
            // commas; e.g. "CREATE TABLE t (pk INTEGER PRIMARY KEY, name TEXT)" gives ["pk INTEGER
            // PRIMARY KEY", "name TEXT"]. Column 0 is main's statement, column 1 the attached
            // one's.
            String[] oldColumns = cursor.getString(0).substring(cursor.getString(0).indexOf("(") + 1, cursor.getString(0).lastIndexOf(")")).trim().split("\\s*,\\s*");
            // Column definitions are compared as whole text, trimmed, so any difference in type or
            // inner spacing counts as a different column.
            String[] newColumns = cursor.getString(1).substring(cursor.getString(1).indexOf("(") + 1, cursor.getString(1).lastIndexOf(")")).trim().split("\\s*,\\s*");

            // Sorting makes any added columns be processed in alphabetical order of their
            // definitions.
            Arrays.sort(oldColumns);
            Arrays.sort(newColumns);

            ArrayList<String> columnsDiffs = new ArrayList<String>(Arrays.asList(oldColumns));
            ArrayList<String> newlist = new ArrayList<String>(Arrays.asList(newColumns));

            // Removing every main definition leaves those found only in the attached table; e.g.
            // main [name TEXT, pk ...] against attached [age INTEGER, name TEXT, pk ...] leaves
            // [age INTEGER].
            for (String oldColumn : columnsDiffs) {
                newlist.remove(oldColumn);
            }
            if (newlist.size() > 0) {
                for (int i = 0; i < newlist.size(); i++) {
                    // Alter table and add missing column(s)
                    dbHelper.writableDb.execSQL(String.format(alterAddColumnSql, "main", cursor.getString(2), newlist.get(i)));

                    // The column name is the first word of its definition, e.g. "age INTEGER"
                    // gives "age".
                    String columnName = newlist.get(i).trim().split("\\s+")[0];

                    // Update column(s)
                    dbHelper.writableDb.execSQL(String.format(
                            updateColumnSql,
                            "main", cursor.getString(2),
                            columnName, columnName, tempName, cursor.getString(2), tempName, cursor.getString(2), "main", cursor.getString(2)));
                }

            }
        }
        cursor.close();

        // Only tables with an sqlite_sequence entry in both databases, i.e. AUTOINCREMENT tables,
        // are compared here.
        cursor = dbHelper.readableDb.rawQuery(String.format(selectSequenceDiffs, "main", "main", tempName, "main", tempName, "main", tempName), null);
        while (cursor != null && cursor.moveToNext()) {

            dbHelper.writableDb.execSQL(String.format(insertMissingRowsSql, "main", cursor.getString(0), tempName, cursor.getString(0), tempName, cursor.getString(0), "main", cursor.getString(0)));
        }
        cursor.close();
    }

    /**
     * Builds e.g. "Select a,b from t ORDER BY c". columns needs at least one entry, since the last
     * one is read by index.
     */
    public final void select(Table table, Column[] columns, Column orderBy, QueryTask task) {
        String sql = "Select ";
        for (int i = 0; i < columns.length - 1; i++) {
            sql += columns[i].toString() + ",";
        }
        sql += columns[columns.length - 1].toString();
        sql += " from " + table.toString();
        if (orderBy != null) {
            sql += " ORDER BY " + orderBy.toString();
        }
        this.executeQuery(sql, task);
    }

    /**
     * Returns at once; the cursor reaches task later, on the main thread, once CursorQueryTask
     * finishes.
     */
    public final void executeQuery(String sql, QueryTask task)
    {
        try {
            task.sql = sql;
            CursorQueryTask queryTask = new CursorQueryTask(this.dbHelper.readableDb);
            queryTask.execute(new QueryTask[]{task});
        } catch (Exception ex) {
        }
    }
}
