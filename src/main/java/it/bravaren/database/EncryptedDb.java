/*
 * Holds either a PayloadDecoder keyed with a checksum or a DatabaseMigrator, depending on the
 * constructor used. When building the migrator throws, db stays null, which FontLoader reports to
 * its callback as failure.
 */
package it.bravaren.database;

import android.content.Context;

import it.bravaren.codec.PayloadDecoder;

public class EncryptedDb {

    protected PayloadDecoder cipher;
    public DatabaseMigrator db;

    public EncryptedDb() {

    }

    public EncryptedDb(String checksum) {
        cipher = PayloadDecoder.getInstance();
        cipher.updateChecksum(checksum);
    }

    public EncryptedDb(Context context, String path, String oldDbName, int version, ResultCallback callback) {
        try
        {
            db = new DatabaseMigrator(context, path, oldDbName, version, callback);
        }
        catch (Exception ex)
        {
        }
    }
}
