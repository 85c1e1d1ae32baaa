/*
 * Lists ListEntry rows with a title, an optional subtitle and a like button, and narrows them by a
 * text query. Rows are inflated from list_images into ImageViewHolder objects that share one click
 * handler. The like button flips and persists the favorite flag; any other tap opens ViewActivity
 * with the entry's id, index, name and flag plus the image index given at construction. getFilter
 * builds a Filter whose background step matches the query against a saved full list and whose UI
 * step swaps in the matches and redraws every row.
 */
package it.bravaren.parkyab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import it.bravaren.database.ViewBinder;
import it.bravaren.parkyab.App;
import it.bravaren.parkyab.R;
import it.bravaren.parkyab.ViewActivity;
import it.bravaren.ui.LikeButton;

import java.util.ArrayList;
import java.util.List;

public final class SearchAdapter extends RecyclerView.Adapter implements Filterable {
    private final String persianDigits = "۱۲۳۴۵۶۷۸۹۰";
    private final String latinDigits = "1234567890";
    private final Activity activity;
    private final int layoutId;
    /**
     * The list currently shown; filtering replaces it with a new list of matches, so positions
     * from clicks index into the filtered list, not the original.
     */
    public List<ListEntry> items;
    /**
     * Null until the first filter run, which stores the original items here, so that every later
     * query searches the full set rather than the last result.
     */
    private List<ListEntry> unfilteredItems;
    /**
     * Passed in as vd and forwarded unchanged as the INTENT_IMAGE_URL extra of each detail launch.
     */
    private int imageIndex;
    private ViewBinder clickListener = new ViewBinder() {
        @Override
        public final void bind(View view, int position) {
            super.bind(view, position);

            if (view instanceof LikeButton) {
                ListEntry i = items.get(position);
                // Changes the ListEntry object itself, which the unfiltered list also holds, so
                // the flag survives a later change of query.
                i.favorite = !i.favorite;
                ((LikeButton) view).setState(i.favorite);

                App.parksDb.updateFavorite(items.get(position).id,
                        items.get(position).favorite);

                it.bravaren.AppHelper.showFavoriteToast(activity, items.get(position).favorite);
            } else {
                Intent intent = new Intent(activity, ViewActivity.class);
                intent.putExtra("PAGE_ID", items.get(position).id);
                // LIST_ID is the index within the current list, which may be a filtered one.
                intent.putExtra("LIST_ID", position);
                intent.putExtra("INTENT_IMAGE_URL", imageIndex);
                intent.putExtra("TITLE", items.get(position).name);
                intent.putExtra("PAGE_FAV", items.get(position).favorite);

                activity.startActivity(intent);
            }
        }
    };

    public SearchAdapter(Activity activity, List<ListEntry> lr, int vd) {
        this.activity = activity;
        layoutId = R.layout.list_images;
        items = lr;
        imageIndex = vd;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View mainView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        return new ImageViewHolder(mainView, clickListener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        h.title.setText(items.get(position).name);
        String subt = items.get(position).subtitle;

        // A null subtitle hides the line, as the layout does.
        if (subt != null) {
            h.subtitle.setText(subt);
            h.subtitle.setVisibility(View.VISIBLE);
        } else {
            h.subtitle.setVisibility(View.GONE);
        }

        h.likeButton.setRawState(items.get(position).favorite);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected final FilterResults performFiltering(CharSequence cs) {
                FilterResults results = new FilterResults();
                ArrayList<ListEntry> filteredEntries = new ArrayList<>();

                // Done lazily, so the saved list is whatever items held when filtering first ran.
                if (unfilteredItems == null) {
                    unfilteredItems = items;
                }

                if (cs != null) {
                    if (unfilteredItems != null & unfilteredItems.size() > 0) {
                        // The query and the names are both lower-cased, so "Park" matches "park
                        // lane". toLowerCase here follows the default locale.
                        String search = cs.toString().toLowerCase();

                        // Substring test: an empty query matches every name and so restores the
                        // whole list, while "lake" keeps "Green Lake" and also an entry whose name
                        // lacks it but whose subtitle is "Lakeside".
                        for (ListEntry i : unfilteredItems) {
                            if (i.name.toLowerCase().contains(search) ||
                                    (i.subtitle != null && i.subtitle.toLowerCase().contains(search))) {
                                filteredEntries.add(i);
                            }
                        }
                    }

                    results.values = filteredEntries;
                }

                return results;
            }

            @Override
            protected final void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after the background filtering; the whole list is
                // replaced, so notifyDataSetChanged redraws every row instead of animating single
                // changes.
                items = (ArrayList<ListEntry>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
