/*
 * Runs on an AsyncTask background thread the first Callable passed to execute, discarding its
 * result and any exception it throws; the task's result is always null.
 */
package it.bravaren.database;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public final class CallableTask extends AsyncTask {
    
    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        return runCallable((Callable[]) paramsArray);
    }

    /**
     * Only element 0 is called; extra callables are ignored.
     */
    private static Void runCallable(Callable... callable) {
        try {
            callable[0].call();
        } catch (Exception ex) {
        }

        return null;
    }
    
}
