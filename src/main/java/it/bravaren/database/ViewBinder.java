/*
 * Base for binding a cell layout at an index; bind does nothing here, so subclasses override it.
 */
package it.bravaren.database;

import android.view.View;

public class ViewBinder {

    public void bind(View cellLayout, int index) {
    }
}
