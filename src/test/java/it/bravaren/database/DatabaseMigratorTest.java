/*
 * Checks how EncryptedDb and DatabaseMigrator bring an older SQLite file up to the bundled one,
 * and how UpdateCallable reports its writes. Each test writes the bundled raw resource into the
 * app's database directory and reshapes or empties it with plain SQL. It then builds an
 * EncryptedDb over that file and reads the result back through column. The upgrade tests pass
 * version 2 with a callback that writes the newer file under the second name, while the other
 * tests pass 1 and expect no callback. The callback must run before the constructor returns, since
 * its effect is asserted right after.
 */
package it.bravaren.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.bravaren.parkyab.R;
import it.bravaren.parkyab.model.ParksTable;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMigratorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's database directory, found as the parent of a throwaway path; every file these
     * tests write lands here.
     */
    private final String dir = context.getDatabasePath("x").getParent();

    /**
     * Copies the raw resource into dir under name through FontLoader.writeFontFile, keeping an
     * existing file unless overwrite is true, which the same-version test relies on; the tests
     * then open the written file as a SQLite database.
     */
    private boolean writeBundled(String name, boolean overwrite) {
        return FontLoader.writeFontFile(dir, name, "key", context.getResources().openRawResource(R.raw.tahoma), overwrite);
    }

    /**
     * Collects the first column of every row as strings and returns the list's toString, so two
     * rows read "[2, 4]" and no rows read "[]"; try-with-resources closes the cursor.
     */
    private static String column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values.toString();
    }

    /**
     * Writes a fresh bundled file under name, opens it read-write and drops items so each test can
     * recreate that table in its own older shape; the caller must close the handle.
     */
    private SQLiteDatabase older(String name) {
        assertTrue(writeBundled(name, false));
        SQLiteDatabase old = SQLiteDatabase.openDatabase(new File(dir, name).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DROP TABLE items");
        return old;
    }

    @Test
    public void upgradeWithoutSqlCopiesMissingTablesColumnsAndRows() {
        // an older data file: no tips or links, items and parks short of a column, park 6 and item 4 missing
        SQLiteDatabase old = older("up.db");
        old.execSQL("DROP TABLE tips");
        old.execSQL("DROP TABLE pi");
        old.execSQL("CREATE TABLE \"items\" (\"pk\"\tINTEGER PRIMARY KEY AUTOINCREMENT)");
        old.execSQL("INSERT INTO items (pk) VALUES (1), (2), (3)");
        old.execSQL("ALTER TABLE parks DROP COLUMN fav");
        old.execSQL("DELETE FROM parks WHERE pk = 6");
        // Sets the parks autoincrement counter back to 5, so the file looks as if park 6 had never
        // been inserted.
        old.execSQL("UPDATE sqlite_sequence SET seq = 5 WHERE name = 'parks'");
        old.close();

        // A one-element array lets the anonymous callback record that it ran.
        final boolean[] copied = {false};
        // Version 2 over an existing file is expected to call the callback, which writes the
        // bundled data as the newer file for the migrator to copy from.
        EncryptedDb upgraded = new EncryptedDb(context, "up.db", "up_new.db", 2, new ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                copied[0] = writeBundled("up_new.db", true);
            }
        });
        assertTrue(copied[0]);
        SQLiteDatabase db = upgraded.db.dbHelper.readableDb;
        assertEquals("[لطفا پارک را تمیز نگه دارید]", column(db, "SELECT tip FROM main.tips"));
        assertEquals("[زمین بازی کودکان, پارکینگ, سرویس بهداشتی, آب‌نما]", column(db, "SELECT item FROM main.items ORDER BY pk"));
        // Park 6, deleted above, is back from the newer file.
        assertEquals("[1, 2, 3, 4, 5, 6]", column(db, "SELECT pk FROM main.parks ORDER BY pk"));
        // The dropped fav column is back with the newer file's values.
        assertEquals("[2, 4]", column(db, "SELECT pk FROM main.parks WHERE fav = 1 ORDER BY pk"));
        // The pi link table, dropped above, is back with park 2's links.
        assertEquals("[2, 4]", column(db, "SELECT fk_item FROM main.pi WHERE fk_parks = 2 ORDER BY fk_item"));
    }

    @Test
    public void failedUpgradeGivesNoDatabase() {
        // an id column where the new file has its primary key: the key cannot be added
        SQLiteDatabase old = older("bad.db");
        old.execSQL("CREATE TABLE items (id INTEGER)");
        old.close();
        EncryptedDb upgraded = new EncryptedDb(context, "bad.db", "bad_new.db", 2, new ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                writeBundled("bad_new.db", true);
            }
        });
        // A migration that cannot finish leaves the EncryptedDb without a migrator.
        assertNull(upgraded.db);
    }

    @Test
    public void sameVersionKeepsTheWrittenFile() {
        assertTrue(writeBundled("same.db", false));
        // At the same version the constructor must not ask for a copy; the tips are then emptied
        // through the writable handle to mark this file.
        new EncryptedDb(context, "same.db", "same_new.db", 1, new ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                throw new AssertionError("no copy at the same version");
            }
        }).db.dbHelper.writableDb.execSQL("DELETE FROM main.tips");
        // an existing file is kept unless overwrite is asked for
        assertTrue(writeBundled("same.db", false));
        // Reopening finds the emptied tips, so the second write did not replace the file.
        SQLiteDatabase db = new EncryptedDb(context, "same.db", "same_new.db", 1, null).db.dbHelper.readableDb;
        assertEquals("[]", column(db, "SELECT tip FROM main.tips"));
    }

    @Test
    public void updateReportsSuccessAndFailure() {
        assertTrue(writeBundled("update.db", false));
        // Version 1 over a freshly written file gives a ready migrator without any copy.
        DatabaseMigrator migrator = new EncryptedDb(context, "update.db", "update_new.db", 1, null).db;
        ParksTable parks = new ParksTable();
        final List<Boolean> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Boolean result) {
                results.add(result);
            }
        };
        // call() runs the update on this thread, setting name and fav of park 3, and reports true
        // to the callback.
        new UpdateCallable(migrator, parks, new Column[]{parks.nameColumn, parks.favColumn},
                new Object[]{"renamed", 1}, "pk = ?", new String[]{"3"}, callback).call();
        // a text column given a number fails as a whole
        new UpdateCallable(migrator, parks, new Column[]{parks.nameColumn}, new Object[]{7},
                "pk = ?", new String[]{"1"}, callback).call();
        // Results arrive in call order: the first update succeeded and the second failed.
        assertEquals("[true, false]", results.toString());
        // Concatenating name and fav checks both columns of the one updated row.
        assertEquals("[renamed|1]", column(migrator.dbHelper.readableDb, "SELECT name || '|' || fav FROM parks WHERE pk = 3"));
    }
}
