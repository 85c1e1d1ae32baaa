/*
 * SQLiteOpenHelper that opens the named database at the given version inside its constructor,
 * keeping readable and writable handles in fields that DatabaseMigrator and UpdateCallable use
 * directly. Opening runs onCreate or onUpgrade. With createSql and upgradeSql left null, onCreate
 * runs nothing and onUpgrade only sets needsCopy. A failed open leaves that handle null.
 */
package it.bravaren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbOpenHelper extends SQLiteOpenHelper {
    
    private String createSql;
    private String upgradeSql;

    SQLiteDatabase readableDb;
    SQLiteDatabase writableDb;
    /**
     * True only after onUpgrade ran without upgrade SQL, i.e. an existing file had a lower
     * version.
     */
    boolean needsCopy = false;

    public DbOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.createSql = null;
        this.upgradeSql = null;
        // Opening here means needsCopy already holds its final value when the constructor returns.
        this.readableDb = openReadable();
        this.writableDb = openWritable();
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        try {
            if (this.createSql != null && this.createSql.length() > 0) {
                db.execSQL(this.createSql);
            }
        } catch (Exception ex) {
        }
    }
    

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (this.upgradeSql != null && this.upgradeSql.length() > 0) {
                db.execSQL(this.upgradeSql);
            } else {
                needsCopy = true;
            }
        } catch (Exception ex) {
        }
    }
    
    private SQLiteDatabase openWritable() {
        SQLiteDatabase writable = null;
        try {
            writable = this.getWritableDatabase();
        } catch (Exception e) {
        }
        return writable;
    }

    private SQLiteDatabase openReadable() {
        SQLiteDatabase readable = null;
        try {
            readable = this.getReadableDatabase();
        } catch (Exception e) {
        }
        return readable;
    }
    
}
