/*
 * AsyncTask base whose background step does nothing and returns null; it carries an items list,
 * created empty at construction, for subclasses to fill.
 */
package it.bravaren.database;

import android.os.AsyncTask;

import java.util.ArrayList;

public class ListTask<T> extends AsyncTask {

    public ArrayList<T> items = null;
    @Override
    public Object doInBackground(Object[] paramsArray) {
        return null;
    }

    public ListTask() {
        items = new ArrayList<T>();
    }


}
