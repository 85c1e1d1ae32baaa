/*
 * Shows either the park list or the favourites list in one RecyclerView. ParksDatabase fills the
 * list in the background through a DelayedRefreshTask, and the adapter shares that task's items
 * list. The search field filters the park list as the user types. When the user comes back from a
 * park page, onResume applies the favourite change that App's static fields carry, so that one row
 * updates without a reload.
 */
package it.bravaren.parkyab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import it.bravaren.AppHelper;
import it.bravaren.adapter.AnimationAdapter;
import it.bravaren.database.DelayedRefreshTask;
import it.bravaren.parkyab.adapter.FavAdapter;
import it.bravaren.parkyab.adapter.SearchAdapter;

/**
 * The park list with its search field, started by the map's button; started with
 * EXTRA_FAVORITES it lists the favourite parks instead. A row opens the park page.
 */
public class ImagesActivity extends AppCompatActivity {

    public static final String EXTRA_FAVORITES = "FAVORITES";

    RecyclerView recyclerView;
    SearchAdapter searchAdapter;
    FavAdapter favAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The task's items list is the same list the adapters receive below, so rows the query
        // adds show up in whichever adapter is on screen.
        DelayedRefreshTask task = new DelayedRefreshTask(recyclerView);
        EditText search = (EditText) findViewById(R.id.txtSearch);

        // DelayedRefreshTask dismisses it once the rows are in.
        AppHelper.showProgressDialog(this);
        // The favourites list has no search field, so the field is hidden and searchAdapter stays
        // null; onResume relies on that null to tell the two modes apart.
        if (getIntent().getBooleanExtra(EXTRA_FAVORITES, false)) {
            setTitle(R.string.drawer_favorites);
            search.setVisibility(View.GONE);
            favAdapter = new FavAdapter(this, task.items);
            recyclerView.setAdapter(new AnimationAdapter(favAdapter, layoutManager));
            App.parksDb.loadFavorites(task);
        } else {
            setTitle(R.string.drawer_parks);
            searchAdapter = new SearchAdapter(this, task.items, 0);
            recyclerView.setAdapter(new AnimationAdapter(searchAdapter, layoutManager));
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change filters the list by the whole current text, not just the
                    // characters just typed.
                    searchAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            App.parksDb.loadParks(task);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A park page opened from this list changed its favourite: its row follows.
        if (App.likeChanged) {
            // The flag is cleared first, so the change is applied only once even if this screen
            // resumes again.
            App.likeChanged = false;
            int position = App.likedPosition;
            // likedPosition is the row's index in the list; it is checked against the size so that
            // an index past the end is skipped. For example, likedPosition 3 with five rows sets
            // row 3's favorite to likedState.
            if (searchAdapter != null && position < searchAdapter.items.size()) {
                searchAdapter.items.get(position).favorite = App.likedState;
            } else if (favAdapter != null && position < favAdapter.items.size()) {
                favAdapter.items.get(position).favorite = App.likedState;
            }
            // The RecyclerView's adapter is the AnimationAdapter wrapper, so the change notice
            // goes to that wrapper rather than to the inner adapter.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen and returns to whatever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
