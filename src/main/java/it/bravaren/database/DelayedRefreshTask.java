/*
 * ListTask that, when finished on the main thread, tells the RecyclerView's adapter the whole data
 * set changed, then dismisses the app's progress dialog 100 ms later through the view's message
 * queue. The view passed in must be a RecyclerView with an adapter.
 */
package it.bravaren.database;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.bravaren.AppHelper;

public class DelayedRefreshTask<T> extends ListTask {

    private View view;

    @Override
    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        RecyclerView recyclerView = ((RecyclerView) view);
        recyclerView.getAdapter().notifyDataSetChanged();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppHelper.dismissProgressDialog();
            }
        }, delayMillis);
    };

    private int delayMillis = 100;
    public DelayedRefreshTask(View _view) {
        view = _view;
    }

}
