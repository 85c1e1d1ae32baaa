package it.bravaren.database;

import android.os.AsyncTask;

/**
 * sql is set by DatabaseMigrator.executeQuery before this task is executed with a cursor; args
 * are bound to its ? placeholders.
 */
public class QueryTask extends AsyncTask
{
    public String sql = null;
    public String[] args = null;

    public QueryTask()
    {

    }


    @Override
    public Object doInBackground(Object[] param)
    {
        return null;
    }

}
