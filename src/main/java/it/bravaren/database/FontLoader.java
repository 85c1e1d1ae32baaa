/*
 * Builds an EncryptedDb from a bundled raw resource. On a background thread it decodes the
 * resource with the given key into dir/name, keeping an existing file, and opens it through
 * EncryptedDb at version 1. If that triggers a migration, the migrator's callback first writes a
 * fresh decoded copy under oldName, overwriting any file there, so it can be attached as the old
 * database. loadFont blocks on the task and returns its EncryptedDb, or null if waiting fails.
 */
package it.bravaren.database;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import it.bravaren.codec.PayloadDecoder;
import it.bravaren.parkyab.R;

public final class FontLoader {
    
    public static EncryptedDb loadFont(Context context, String name, String oldName, String dir, String key, ResultCallback callback) {
        // Runs on the background thread inside the DatabaseMigrator constructor, just before the
        // old file is attached.
        ResultCallback writeCallback = new ResultCallback() {
            @Override
            public final void onResult(Boolean result) {
                FontLoader.writeFontFile(dir, oldName, key, context.getResources().openRawResource(R.raw.tahoma), true);
            }
        };

        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {

            @Override
            protected final Object doInBackground(Object[] paramsArray) {

                FontLoader.writeFontFile(dir, name, key, context.getResources().openRawResource(R.raw.tahoma), false);

                return new EncryptedDb(context, name, oldName, 1, writeCallback);
            }

            @Override
            protected final void onPostExecute(Object result) {
                super.onPostExecute((EncryptedDb)result);
                // The callback receives whether the database was built.
                callback.onResult(((EncryptedDb) result).db != null);
            }

        };

        asyncTask.execute();

        EncryptedDb database = null;
        try {
            // get returns once doInBackground has finished; onPostExecute, and so the caller's
            // callback, runs afterwards on the main thread.
            database = (EncryptedDb)asyncTask.get();
        }
        catch (Exception e) {
        }
        return database;
    }

    /**
     * Creates dir when missing; returns true without writing when the file exists and overwrite is
     * false, closing the stream. Otherwise it decodes the whole stream with key and writes it,
     * returning false on any exception.
     */
    public static Boolean writeFontFile(String dir, String name, String key, InputStream isFont,
                                      Boolean overwrite) {
        File fontDir = new File(dir);
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }

        File fontFile = new File(dir, name);

        if (!overwrite && fontFile.exists()) {
            try {
                isFont.close();
            } catch (IOException e) {
            }
            return true;
        }
        // Both streams are closed however the write ends.
        try (isFont; FileOutputStream fos = new FileOutputStream(fontFile)) {

            byte[] inputs = new byte[isFont.available()];

            isFont.read(inputs);

            PayloadDecoder cipher = PayloadDecoder.getInstance();
            cipher.updateChecksum(key);

            inputs = cipher.decode(inputs, true);

            fos.write(inputs);

        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
}
