/*
 * Shows a list of FavObject rows in a RecyclerView, each with a title and a like button.
 * onCreateViewHolder inflates the list_favs layout into a PageViewHolder that shares one click
 * handler, and onBindViewHolder writes the row index into the holder, which hands it back on
 * click. A tap on the like button flips the entry's favorite flag, updates the button, writes the
 * new value through App.parksDb and shows a toast. A tap elsewhere on the row opens ViewActivity
 * for that entry.
 */
package it.bravaren.parkyab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import it.bravaren.database.ViewBinder;
import it.bravaren.parkyab.App;
import it.bravaren.parkyab.R;
import it.bravaren.parkyab.ViewActivity;
import it.bravaren.ui.LikeButton;

import java.util.List;

public final class FavAdapter extends RecyclerView.Adapter {
    private final int layoutId;
    final Activity activity;
    /**
     * Public and read on every bind and click, so code that replaces it must also notify the
     * adapter for the rows to match.
     */
    public List<FavObject> items;
    private ViewBinder clickListener = new ViewBinder() {
        @Override
        public final void bind(View view, int position) {
            super.bind(view, position);

            // The row's like button toggles the favourite; the row itself opens the detail page.
            if (view instanceof LikeButton) {
                FavObject i = items.get(position);
                // Flips the object held in the list itself, so a later rebind of this row shows
                // the new state; for example, true becomes false, and updateFavorite then receives
                // this id with false.
                i.favorite = !i.favorite;
                ((LikeButton) view).setState(i.favorite);

                App.parksDb.updateFavorite(items.get(position).id,
                        items.get(position).favorite);

                it.bravaren.AppHelper.showFavoriteToast(activity, items.get(position).favorite);
            } else {
                Intent intent = new Intent(activity, ViewActivity.class);
                // The extras give the detail screen the entry id, its index in this list, its
                // title and its current flag.
                intent.putExtra("PAGE_ID", items.get(position).id);
                intent.putExtra("LIST_ID", position);
                intent.putExtra("TITLE", items.get(position).title);
                intent.putExtra("PAGE_FAV", items.get(position).favorite);
                activity.startActivity(intent);
            }
        }
    };

    public FavAdapter(Activity activity, List<FavObject> lr) {
        this.activity = activity;
        layoutId = R.layout.list_favs;
        items = lr;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View mainView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        return new PageViewHolder(mainView, clickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder h = (PageViewHolder) holder;
        // Saved so that PageViewHolder.onClick passes this index to clickListener.bind.
        h.position = position;
        h.title.setText(items.get(position).title);
        h.likeButton.setRawState(items.get(position).favorite);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
