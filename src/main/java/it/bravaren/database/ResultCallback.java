/*
 * Callback base class whose onResult does nothing; callers override it to receive a success flag.
 */
package it.bravaren.database;

public class ResultCallback {

    public void onResult(Boolean result)
    {
    }
    
    public ResultCallback() {
        super();
    }
}
