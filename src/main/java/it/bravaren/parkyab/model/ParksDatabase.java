/*
 * Builds the SQL for each screen's reads and hands it, with a QueryTask, to the DatabaseMigrator,
 * and the rows are read in the task's background step. Each query is paired with an
 * AppServicesCallback subclass whose readRow decides what a row becomes: a Park, an Item, a
 * ListEntry or a FavObject. The callback then adds the rows to the caller's ListTask and runs it.
 * The favourite flag is written back through an UpdateCallable run on a CallableTask.
 */
package it.bravaren.parkyab.model;

import android.database.Cursor;

import java.util.concurrent.Callable;

import it.bravaren.database.CallableTask;
import it.bravaren.database.Column;
import it.bravaren.database.DatabaseMigrator;
import it.bravaren.database.ListTask;
import it.bravaren.database.QueryTask;
import it.bravaren.database.ResultCallback;
import it.bravaren.database.Table;
import it.bravaren.database.UpdateCallable;
import it.bravaren.database.WhereClause;
import it.bravaren.parkyab.AppServicesCallback;
import it.bravaren.parkyab.adapter.FavObject;
import it.bravaren.parkyab.adapter.ListEntry;

/**
 * The bundled parks data: the queries and the favourite update that the screens use. Every
 * query runs in the background and hands its rows to the given ListTask.
 */
public final class ParksDatabase {

    public final DatabaseMigrator database;
    /**
     * The SQL is built by string concatenation, so each table object's string form serves as its
     * table name, and its columns give the column names.
     */
    public final ParksTable parks = new ParksTable();
    public final ItemsTable items = new ItemsTable();
    public final PiTable pi = new PiTable();
    public final FvTable favorites = new FvTable();

    public ParksDatabase(DatabaseMigrator database) {
        this.database = database;
    }

    /**
     * Makes the condition that the table's key, qualified with the table's name, equals a ?
     * parameter, so the id is always bound as an argument and never spliced into the SQL.
     */
    private String keyEquals(Table table) {
        return new WhereClause(table + "." + table.keyColumn).append("= ?").toString();
    }

    /**
     * Binds the single id as the only argument, so any SQL passed here needs exactly one ?; the
     * args have to be on the task before it is handed to executeQuery.
     */
    private void query(String sql, int id, QueryTask task) {
        task.args = new String[]{String.valueOf(id)};
        database.executeQuery(sql, task);
    }

    public void getPark(int id, ListTask<Park> task) {
        // SELECT * brings back every column, and readRow looks each one up by name, so a missing
        // column reads as null or 0 instead of failing.
        query("SELECT * FROM " + parks + " WHERE " + keyEquals(parks), id, new AppServicesCallback(this, task) {
            @Override
            protected Object readRow(Cursor cursor) {
                return new Park(integer(cursor, parks.keyColumn), integer(cursor, parks.zoneMColumn),
                        integer(cursor, parks.zoneNColumn), text(cursor, parks.nameColumn),
                        text(cursor, parks.areaColumn), text(cursor, parks.addressColumn),
                        text(cursor, parks.positionColumn), text(cursor, parks.typeColumn),
                        integer(cursor, parks.favColumn));
            }
        });
    }

    /**
     * The park's facilities, as Item(number of the facility, its name).
     */
    public void getItems(int parkId, ListTask<Item> task) {
        // The join matches each pi row's item key to an item's key and keeps only the rows whose
        // park key equals the bound parkId, ordered by item key. For example, parkId 4 binds "4"
        // to the single ?.
        query("SELECT " + items + "." + items.keyColumn + ", " + items.itemColumn + " FROM " + items + ", " + pi
                + " WHERE " + pi.itemKeyColumn + " = " + items + "." + items.keyColumn
                + " AND " + new WhereClause(pi.parksKeyColumn.toString()).append("= ?")
                + " ORDER BY " + items + "." + items.keyColumn, parkId, new AppServicesCallback(this, task) {
            @Override
            protected Object readRow(Cursor cursor) {
                return new Item(integer(cursor, items.keyColumn), text(cursor, items.itemColumn));
            }
        });
    }

    /**
     * Every park, as the park list's rows.
     */
    public void loadParks(ListTask<ListEntry> task) {
        // Reads four columns of every park, sorted by the park key; a fav value of 1 becomes true
        // and any other value becomes false.
        database.select(parks, new Column[]{parks.keyColumn, parks.nameColumn, parks.addressColumn, parks.favColumn},
                parks.keyColumn, new AppServicesCallback(this, task) {
            @Override
            protected Object readRow(Cursor cursor) {
                return new ListEntry(integer(cursor, parks.keyColumn), null, integer(cursor, parks.favColumn) == 1,
                        text(cursor, parks.nameColumn), text(cursor, parks.addressColumn));
            }
        });
    }

    /**
     * The favourite parks, as the favourites list's rows.
     */
    public void loadFavorites(ListTask<FavObject> task) {
        // Reads key, name and address from the favourites table, sorted by its key, and has no fav
        // column to convert.
        database.select(favorites, new Column[]{favorites.keyColumn, favorites.nameColumn, favorites.addressColumn},
                favorites.keyColumn, new AppServicesCallback(this, task) {
            @Override
            protected Object readRow(Cursor cursor) {
                return new FavObject(integer(cursor, favorites.keyColumn), text(cursor, favorites.nameColumn),
                        text(cursor, favorites.addressColumn));
            }
        });
    }

    /**
     * Writes 1 or 0 into the fav column of the park whose key is id. The result goes to a plain
     * ResultCallback, so the caller is never told when the write ends, and lists already on screen
     * don't change; ImagesActivity applies the change itself through App's fields.
     */
    public void updateFavorite(int id, boolean favorite) {
        new CallableTask().execute(new Callable[]{new UpdateCallable(database, parks,
                new Column[]{parks.favColumn}, new Object[]{favorite ? 1 : 0},
                keyEquals(parks), new String[]{String.valueOf(id)}, new ResultCallback())});
    }
}
